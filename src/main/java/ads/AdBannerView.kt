package ads

import android.content.Context
import com.velvovik.internal.impl.BannerView

/** The public banner view. */
class AdBannerView(context: Context, manager: AdManager?) : BannerView(context, manager)
