package kotlinx.android.synthetic.main.fragment_theme_preview

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.hack.launcher.beth.R

// The views of layout fragment_theme_preview, as the synthetic-properties plugin gave them.
val Fragment.preview_image: ImageView get() = view!!.findViewById(R.id.preview_image)
/**
 * view!! throws before onCreateView and after onDestroyView, when the fragment has no view.
 */
val Fragment.screenshot_image: ImageView get() = view!!.findViewById(R.id.screenshot_image)
val Fragment.store_bottom_bar: LinearLayout get() = view!!.findViewById(R.id.store_bottom_bar)
