/*
 * Builds ModuleBase instances for a sample screen, one per method, with no state shared between
 * calls. The first two methods create an ImageView header and set up button labels and click
 * handlers that show toasts or start an activity. The other methods pass their context or
 * activity, an event id or optional coordinates to module constructors or factory calls and return
 * the result.
 */
package com.dranotix.android_presencesdk.utils

import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dranotix.android_presencesdk.R
import com.dranotix.android_presencesdk.configuration.CyneTorActivity
import com.dranotix.presencesdk.PresenceModuleDelegate
import com.dranotix.presencesdk.event_tickets.DirectionsModule
import com.dranotix.presencesdk.event_tickets.ModuleBase
import com.dranotix.presencesdk.event_tickets.MoreTicketActionsModule
import com.dranotix.presencesdk.event_tickets.NAMWebPageSettings
import com.dranotix.presencesdk.event_tickets.SeatUpgradesModule
import com.dranotix.presencesdk.util.TmxWebUriHelper
import com.dranotix.presencesdk.util.dpToPx
import com.dranotix.presencesdk.cynetor.CyneTorModule
import kotlin.math.roundToInt

class ModuleBaseLibrary {

    fun getWebPageModule(context:Context) : ModuleBase {
        val itemBase = ModuleBase(context)
        val imageView = ImageView(context)
        itemBase.setHeader(imageView)
        // The cast works only if setHeader has already given the image view
        // ConstraintLayout.LayoutParams; a null or different params object throws here, so
        // setHeader must run first.
        val params: ConstraintLayout.LayoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
        params.height = context.dpToPx(300f).roundToInt()
        // Width is the screen width minus a 24dp margin on each side; if dpToPx(24f) gives 72f on
        // a 1080px screen, the width is 1080 - 72 * 2 = 936px.
        params.width = (context.resources.displayMetrics.widthPixels - context.dpToPx(24f).roundToInt() * 2)
        imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.presence_sdk_tm_brand_blue))

        itemBase.apply {
            setLeftButtonText("Open Ticketmaster web")
            // The order-selector variant runs the lambda on click; it builds a web view intent for
            // the fixed address and starts it from the passed context.
            setLeftClickListenerWithOrderSelector {
                val intent = TmxWebUriHelper.openWebUriWebView(context, "https://www.dranotix.com")
                context.startActivity(intent)
            }
        }

        return itemBase
    }

    fun getThreeButtonModule(context:Context) : ModuleBase {
        val moduleBase = ModuleBase(context)
        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.quick_login_background)
        moduleBase.setHeader(imageView)

        moduleBase.apply {
            setLeftButtonText("Button 1")
            setMiddleButtonText("Large Text Here to see the behavior")
            setRightButtonText("Button 3")
            // The left button uses the plain listener, while the middle and right buttons use the
            // order-selector variant, whose lambda argument carries presenceOrder.
            setLeftClickListener {
                val toast = Toast.makeText(context, "Button 1 Clicked!", Toast.LENGTH_SHORT)
                toast.show()
            }
            setMiddleClickListenerWithOrderSelector {
                // If presenceOrder, orderInfo or the identifier is null, the toast shows "no
                // additional orders" instead of an id.
                val toast = Toast.makeText(context, "Button 2 Clicked! orderId ${if (it.presenceOrder?.orderInfo?.displayableOrderIdentifier != null) it.presenceOrder?.orderInfo?.displayableOrderIdentifier else "no additional orders" }", Toast.LENGTH_SHORT)
                toast.show()
            }
            setRightClickListenerWithOrderSelector {
                val toast = Toast.makeText(context, "Button 3 Clicked! orderId ${if (it.presenceOrder?.orderInfo?.displayableOrderIdentifier != null) it.presenceOrder?.orderInfo?.displayableOrderIdentifier else "no additional orders" }", Toast.LENGTH_SHORT)
                toast.show()
            }
        }

        return moduleBase
    }

    fun getModuleBaseCyneTorView(
        context: Context,
        activity: AppCompatActivity,
        cyneTorModule: CyneTorModule
    ): ModuleBase {
        // The lambda runs on each click and opens CyneTorActivity from the given activity with
        // the clicked instance and action.
        return cyneTorModule.createCyneTorView(context) { cyneTorViewClick ->
            CyneTorActivity.newInstance(
                activity,
                cyneTorViewClick.instance,
                cyneTorViewClick.cyneTorAction
            )
        }
    }

    fun getDirectionsModule(
        activity: AppCompatActivity,
        latLng: PresenceModuleDelegate.LatLng?
    ): ModuleBase {
        // A null latLng passes null for both latitude and longitude, and the module returned is
        // whatever build() produces.
        return DirectionsModule(
            activity,
            latitude = latLng?.latitude,
            longitude = latLng?.longitude
        )
            .build()
    }

    fun getSeatUpgradeModule(
        activity: AppCompatActivity,
        eventId: String
    ): SeatUpgradesModule {
        // A new NAMWebPageSettings is created from the activity on each call, so separate modules
        // do not share one settings object.
        return SeatUpgradesModule(
            activity,
            NAMWebPageSettings(activity),
            eventId
        )
    }

    fun getMoreTicketActionsModule(
        eventId: String
    ): MoreTicketActionsModule {
        return MoreTicketActionsModule(
            eventId
        )
    }
}
