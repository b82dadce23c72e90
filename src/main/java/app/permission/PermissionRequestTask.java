package app.permission;

// SKELETON
public class PermissionRequestTask { }
