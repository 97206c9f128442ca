// Stand-in for AppCompat's androidx.appcompat.widget.AppCompatPopupWindow.
package popup;

public class AppPopup extends android.widget.PopupWindow {
}
