package request;

// SKELETON
public class PermissionRequestTask { }
