package billing

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.common.base.BaseTerminalActivity

/**
 * Hosts the earn-points screen, like TerminalActivity hosts the others: the fragment by class
 * name, with the theme flags.
 */
class EarnPointActivity : BaseTerminalActivity() {

    companion object {
        fun start(context: Context, cls: Class<out Fragment>, bundle: Bundle?, theme: Int) {
            // Passes cls, bundle and theme to startTerminalFor with this activity as host.
            startTerminalFor(context, EarnPointActivity::class.java, cls, bundle, theme)
        }
    }
}
