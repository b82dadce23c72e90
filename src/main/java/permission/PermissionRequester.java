package permission;

// SKELETON
public class PermissionRequester { }
