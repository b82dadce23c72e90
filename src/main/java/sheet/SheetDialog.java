package sheet;

// SKELETON
public class SheetDialog extends android.app.Dialog { public SheetDialog(android.content.Context c){super(c);} }
