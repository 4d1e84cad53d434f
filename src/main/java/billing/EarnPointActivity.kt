package billing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.berris.terminal.TerminalActivity

// screens2 minimal stand-in for screens1's EarnPointActivity: the fragment host for the
// earn-points screen.
class EarnPointActivity : TerminalActivity() {
    companion object {
        fun start(context: Context, cls: Class<out Fragment>, bundle: Bundle, requestCode: Int) {
            context.startActivity(Intent(context, EarnPointActivity::class.java).putExtra("fragment", cls.name).putExtra("bundle", bundle))
        }
    }
}
