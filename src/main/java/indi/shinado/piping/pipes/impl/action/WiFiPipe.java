/*
 * Shows an overlay that lists nearby Wi‑Fi networks and joins one with a typed password. doExecute
 * inflates the layout, opens the overlay, registers mWifiScanReceiver for connectivity and
 * scan-result broadcasts, and asks for coarse location before it reads the Wi‑Fi state and wires
 * the on/off switch. Scan results go into WifiAdapter, which drops repeated SSIDs and colours the
 * connected one blue. Tapping a row opens a password dialog that adds a WPA-PSK profile and
 * reconnects to it. setContext must run before doExecute, because wifiManager is only obtained
 * there; the receiver is unregistered when the overlay closes.
 */
package indi.shinado.piping.pipes.impl.action;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.entity.SearchableName;
import com.ss.berris.DialogHost;

import java.util.List;

import indi.shinado.piping.pipes.R;

public class WiFiPipe extends SimpleActionPipe{
    /**
     * Set in setContext and null until then, which is why the receiver and the permission callback
     * check it before use.
     */
    private WifiManager wifiManager;
    /**
     * Reassigned from the freshly inflated layout on every doExecute; setWifiEnabled and the
     * receiver touch these views, so they may only run after doExecute.
     */
    private View loadingView;
    private View wifiNotAvailableView;

    /**
     * Created once per pipe and kept across overlays, so rows from earlier scans stay listed until
     * Wi‑Fi is switched off and setWifiEnabled(false) clears them.
     */
    private WifiAdapter adapter = new WifiAdapter(R.layout.item_wifi);

    public WiFiPipe(int id) {
        super(id);
    }

    /**
     * Clears every allowed-bit set, then allows open auth, WPA-PSK key management and both TKIP
     * and CCMP for group and pairwise ciphers, so WPA and WPA2 networks both match. SSID and key
     * are wrapped in double quotes, which is how WifiConfiguration marks ASCII values, e.g. MyNet
     * becomes "MyNet" with the quotes included.
     */
    private WifiConfiguration createWifiConfig(String SSID, String Password) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();
        wifiConfig.SSID = "\"" + SSID + "\"";
        wifiConfig.preSharedKey = "\"" + Password + "\"";
        wifiConfig.hiddenSSID = true;
        wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfig.status = WifiConfiguration.Status.ENABLED;
        return wifiConfig;
    }

    /**
     * The profile handed to addNetwork comes from createWifiConfig; addNetwork returns the new
     * network id, or -1 when the system refuses the profile.
     */
    private void join(String id, String pwd){
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.SSID = "\"" + id + "\"";
        wifiConfig.wepKeys[0] = "\"" + pwd + "\"";
        wifiConfig.wepTxKeyIndex = 0;
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        wifiConfig.preSharedKey = "\"" + pwd + "\"";
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int res = wifiManager.addNetwork(createWifiConfig(id, pwd));
        // A refused profile leaves the current connection as it is.
        if(res == -1) return;
        // enableNetwork with disableOthers true leaves the new profile as the only candidate, so
        // the following reconnect goes to the chosen network.
        wifiManager.disconnect();
        wifiManager.enableNetwork(res, true);
        wifiManager.reconnect();
    }

    /**
     * Only updates scanning and the UI; the radio itself is switched by the toggle listener.
     * Enabling starts a scan and shows the loading view until SCAN_RESULTS_AVAILABLE_ACTION hides
     * it; disabling empties the list and shows the unavailable view.
     */
    private void setWifiEnabled(boolean enabled){
        if(enabled){
            wifiManager.startScan();
            loadingView.setVisibility(View.VISIBLE);
            wifiNotAvailableView.setVisibility(View.GONE);
        }else{
            adapter.clear();
            loadingView.setVisibility(View.GONE);
            wifiNotAvailableView.setVisibility(View.VISIBLE);
        }
    }

    private void tryJoin(final String ssid){
        // The context is cast to DialogHost, so this pipe needs a host that implements it.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_join_wifi, null);
        TextView tv = view.findViewById(R.id.wifi_id);
        tv.setText(context.getString(R.string.connect_to, ssid));

        ((DialogHost) context).showDialog(view, "CONNECT", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The password field is read when CONNECT is pressed, not when the dialog is
                // built, so it holds what the user typed.
                TextView pwd = view.findViewById(R.id.wifi_pwd);
                join(ssid, pwd.getText().toString());
            }
        });
    }

    /**
     * Order matters: views are bound before the receiver can fire, and the switch listener is
     * attached only after its initial state is set in the permission callback.
     */
    @Override protected void doExecute(Pipe pipe, BasePipe.OutputCallback outputCallback) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wifi, null);
        loadingView = view.findViewById(R.id.wifi_loading);
        wifiNotAvailableView = view.findViewById(R.id.wifi_not_available);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context ,LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position indexes the adapter's own data, so the item matches the tapped row even
                // after later scans append more.
                WifiItem item = adapter.getItem(position);
                tryJoin(item.getSsid());
            }
        });

        final Switch toggle = view.findViewById(R.id.toggle);

        ((AdvanceConsole) console).displayOverlay(view, pipe, 220, 270, new AdvanceConsole.ViewEventCallback(){
            @Override public boolean onViewClosed() {
                try{
                    context.unregisterReceiver(mWifiScanReceiver);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }

            @Override public void onFocusChange(boolean hasFocus) {

            }
        });

        // One receiver handles both actions: connectivity changes refresh the highlight, and scan
        // results fill the list.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(mWifiScanReceiver, intentFilter);

        // The callback ignores success, so the state is read whether or not the permission was
        // granted. Without location permission the system can return empty scan results, leaving
        // the list blank.
        console.requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionCallback(){
            @Override public void onPermissionResult(boolean success, boolean requested) {
                if(wifiManager!=null){
                    WifiInfo info = wifiManager.getConnectionInfo();
                    if(info!=null && !android.text.TextUtils.isEmpty(info.getSSID())) {
                        String connectedSSID = info.getSSID();
                        adapter.highlightSsid(connectedSSID);
                    }

                    boolean enabled = wifiManager.isWifiEnabled();
                    // setChecked runs before the listener is attached, so setting the initial
                    // state does not call wifiManager.setWifiEnabled.
                    toggle.setChecked(enabled);
                    setWifiEnabled(enabled);

                    toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                        @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            wifiManager.setWifiEnabled(isChecked);
                            setWifiEnabled(isChecked);
                        }
                    });
                }
            }
        });
    }

    /**
     * Field initialisers run before the constructor body, so this receiver already exists when
     * doExecute registers it.
     */
    private final BroadcastReceiver mWifiScanReceiver = new BroadcastReceiver(){
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WifiManager wifiManager = WiFiPipe.this.wifiManager;

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null) {
                        int type = info.getType();
                        // Only a Wi‑Fi active network updates the highlight; a switch to mobile
                        // data leaves the last highlighted row unchanged.
                        if (type == ConnectivityManager.TYPE_WIFI && wifiManager!=null) {
                            String ssid = wifiManager.getConnectionInfo().getSSID();
                            adapter.highlightSsid(ssid);
                        }
                    }
                }
            }

            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action) && wifiManager!=null) {

                List<ScanResult> wifiScanList = wifiManager.getScanResults();
                // SSIDs that are empty are skipped, and repeats are dropped by
                // WifiAdapter.addData, so each network name appears once however many scans
                // arrive.
                for (ScanResult result : wifiScanList) {
                    if (!result.SSID.isEmpty()) {
                        adapter.addData(new WifiItem(result));
                    }
                }

                loadingView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Stands for one list row. The String constructor builds a key-only item that highlightSsid
     * uses to look up rows by name.
     */
    class WifiItem{
        private String fallbackSsid = "";
        ScanResult scanResult;

        WifiItem(ScanResult scanResult) {
            this.scanResult = scanResult;
        }

        WifiItem(String ssid) {
            this.fallbackSsid = ssid;
        }

        String getSsid(){
            return scanResult==null ? fallbackSsid : scanResult.SSID;
        }

        @Override public boolean equals(Object o) {
            // Compares only SSIDs, so contains and indexOf in WifiAdapter match rows by network
            // name alone.
            return o instanceof WifiItem && ((WifiItem)o).getSsid().equals(getSsid());
        }
    }

    private class WifiAdapter extends BaseQuickAdapter<WifiItem, BaseViewHolder>{
        private String connectedSsid = null;

        public WifiAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override public void addData(@NonNull WifiItem data) {
            // Several access points with the same SSID give one row, holding the first ScanResult
            // seen.
            if(!mData.contains(data)) {
                super.addData(data);
            }
        }

        /**
         * getConnectionInfo reports SSIDs in quotes, while ScanResult.SSID has none, so quotes are
         * stripped before matching. For example, "Home" with quotes becomes Home. If the name is
         * not listed yet, indexOf gives -1 and no row is redrawn, but convert still colours it
         * blue once it is added.
         */
        void highlightSsid(String ssid){
            // The previously connected row is redrawn too, so it loses its highlight.
            int previous = connectedSsid == null ? -1 : mData.indexOf(new WifiItem(connectedSsid));
            connectedSsid = ssid.replace("\"", "");
            int connected = mData.indexOf(new WifiItem(connectedSsid));
            if(previous >= 0){
                notifyItemChanged(previous);
            }
            if(connected >= 0){
                notifyItemChanged(connected);
            }
        }

        @Override protected void convert(BaseViewHolder helper, WifiItem item) {
            helper.setText(R.id.wifi_id, item.getSsid());

            // The same colour tints the icon through MULTIPLY, so the connected row's text and
            // icon both turn blue and all other rows are white.
            int textColor = Color.WHITE;
            if(item.getSsid().equals(connectedSsid)){
                textColor = Color.BLUE;
            }

            helper.setTextColor(R.id.wifi_id, textColor);

            ImageView iv = helper.getView(R.id.wifi_icon);
            iv.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override public SearchableName getSearchable() {
        return new SearchableName(new String[]{"wi", "fi"});
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return R.drawable.ic_p_wifi;
    }

    @Override
    public void setContext(Context context, String fromWhere) {
        super.setContext(context, fromWhere);
        // The service is taken from the application context rather than the given one.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public String getDisplayName() {
        return "WiFi";
    }
}
