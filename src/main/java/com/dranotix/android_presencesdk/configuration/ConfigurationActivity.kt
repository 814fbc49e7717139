/*
 * Lists configuration items from ConfigurationPreferences in a RecyclerView and routes taps back
 * to the activity by item name. ENABLE items get a switch row and all other types get a plain
 * clickable row. A switch toggle stores the new boolean before calling back, and a plain tap only
 * calls back. The activity maps three exact names to PresenceSDK actions, and a single listener
 * reports login and token results as toasts. The activity and the adapter each create their own
 * ConfigurationPreferences instance.
 */
package com.dranotix.android_presencesdk.configuration

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranotix.android_presencesdk.R
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.CyneTorDelegate.CyneTorAction

class ConfigurationActivity : AppCompatActivity() {

    private lateinit var configurationPreferences: ConfigurationPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_configuration)
        // Assigned before the adapter is built, because callGetAccessToken reads from this
        // instance when a switch fires.
        configurationPreferences = ConfigurationPreferences(this)
        val rv = findViewById<RecyclerView>(R.id.rv_configuration)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = ConfigurationAdapter(this) {
            openRequiredActivity(it)
        }
    }

    private fun openRequiredActivity(clicked: String) {
        // Matching uses the exact display names, so renaming an item in the preferences sends its
        // taps to the empty else branch.
        when (clicked) {
            "Test Order Upgrade" -> openOrderUpgradeWebView()
            "Test Venue Next" -> openCyneTorActivity()
            "Enable Present Login (getAccessToken)" -> callGetAccessToken()
            else -> {
                //do nothing
            }
        }
    }

    private fun openOrderUpgradeWebView() {
        PresenceSDK.getPresenceSDK(this).presentOrderUpgrade(this, "")
    }


    private fun callGetAccessToken() {
        // The last argument is the stored flag of the same switch that triggers this call, so the
        // call runs on every toggle, both on and off.
        PresenceSDK.getAccessToken(
            this,
            TMLoginApi.BackendName.HOST,
            simpleLoginListener,
            configurationPreferences.get("Enable Present Login (getAccessToken)")
        )
    }

    private fun openCyneTorActivity() {
        // Always opens with the fixed "example" argument and the ORDER action.
        CyneTorActivity.newInstance(
            this,
            "example",
            CyneTorAction.ORDER
        )
    }


    /**
     * Created with the activity, before onCreate runs. Each override calls the base handler first
     * and then shows a short toast that uses the activity as its context.
     */
    private val simpleLoginListener = object : PresenceSimpleLoginListener() {

        override fun onRefreshTokenFailed(backendName: TMLoginApi.BackendName?) {
            super.onRefreshTokenFailed(backendName)
            Toast.makeText(this@ConfigurationActivity, "Refresh Token Failed", Toast.LENGTH_SHORT)
                .show()
        }

        override fun onTokenRefreshed(backendName: TMLoginApi.BackendName?, accessToken: String) {
            super.onTokenRefreshed(backendName, accessToken)
            Toast.makeText(this@ConfigurationActivity, "Refresh Token", Toast.LENGTH_SHORT).show()
        }

        override fun onLoginSuccessful(backendName: TMLoginApi.BackendName?, accessToken: String) {
            super.onLoginSuccessful(backendName, accessToken)
            Toast.makeText(this@ConfigurationActivity, "Login Successful", Toast.LENGTH_SHORT)
                .show()
        }

        override fun onLoginFailed(backendName: TMLoginApi.BackendName, errorMessage: String) {
            super.onLoginFailed(backendName, errorMessage)
            Toast.makeText(this@ConfigurationActivity, "Login Failed", Toast.LENGTH_SHORT).show()
        }
    }


    class ConfigurationAdapter(
        context: Context,
        private val clickListener: (String) -> Unit
    ) : RecyclerView.Adapter<ConfigurationAdapter.ViewHolder>() {

        private val configurationPreferences = ConfigurationPreferences(context)
        /**
         * The list is read once when the adapter is built. Later preference changes are not
         * reflected until a new adapter is created, and every position indexes into this snapshot.
         */
        private val data = configurationPreferences.getAllAsList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // viewType is the item's type id from getItemViewType. Any id other than ENABLE or
            // TEST falls back to the normal layout, the same as TEST.
            return when (viewType) {
                ConfigurationPreferences.Type.ENABLE.id -> SwitchViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_configuration_switch,
                        parent,
                        false
                    )
                )
                ConfigurationPreferences.Type.TEST.id -> NormalViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_configuration_normal,
                        parent,
                        false
                    )
                )
                else ->
                    NormalViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.item_configuration_normal,
                            parent,
                            false
                        )
                    )
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(data[position])
        }

        override fun getItemCount() = data.size

        /**
         * For example, an item whose type is ENABLE returns ENABLE.id here, which selects
         * SwitchViewHolder in onCreateViewHolder.
         */
        override fun getItemViewType(position: Int) =
            data[position].type.id

        abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            abstract fun bind(item: ConfigurationPreferences.ConfigurationItem)
        }

        inner class SwitchViewHolder(itemView: View) : ViewHolder(itemView) {

            private val name = itemView.findViewById<TextView>(R.id.tv_configuration_name)
            private val switch = itemView.findViewById<SwitchCompat>(R.id.switch_widget)

            override fun bind(item: ConfigurationPreferences.ConfigurationItem) {
                name.text = item.name
                // Holders are recycled, so the old listener is removed first. Otherwise setting
                // isChecked could fire the previous item's listener and store this item's value
                // under the old item's name.
                switch.setOnCheckedChangeListener(null)
                switch.isChecked = item.value
                // Stores the new value before notifying, so the activity's handler runs only after
                // the change has been written.
                switch.setOnCheckedChangeListener { _, isChecked ->
                    configurationPreferences.set(item.name, isChecked)
                    clickListener(item.name)
                }
            }
        }

        inner class NormalViewHolder(itemView: View) : ViewHolder(itemView) {

            private val name = itemView.findViewById<TextView>(R.id.tv_configuration_name)

            override fun bind(item: ConfigurationPreferences.ConfigurationItem) {
                name.text = item.name
                // Plain rows never write to preferences; a tap only passes the item name to the
                // activity.
                name.setOnClickListener {
                    clickListener(item.name)
                }
            }
        }
    }
}
