// Stand-in for AppCompat's androidx.appcompat.widget.AppCompatEditText.
package g;

public class m_2 extends android.widget.EditText {
    public m_2(android.content.Context context) {
        super(context);
    }
}
