package app.permission;

// SKELETON
public class PermissionDialog { }
