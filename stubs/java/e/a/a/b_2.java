// Stand-in for material-dialogs com.afollestad.materialdialogs.DialogAction: which button was pressed.
package e.a.a;

public enum b_2 {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
