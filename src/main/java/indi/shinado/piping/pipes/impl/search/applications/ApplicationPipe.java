package indi.shinado.piping.pipes.impl.search.applications;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import indi.shinado.piping.pipes.search.FrequentPipe;
import indi.shinado.piping.pipes.system.AppInstallChangeEvent;

/**
 * The installed apps that have a launcher entry, one pipe each with the package name as its
 * executable. Follows installs and removals, posting AppInstallChangeEvent.
 */
public class ApplicationPipe extends FrequentPipe {

    private AbsTranslator translator;

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The package comes in as the intent's data; without it there is nothing to match.
            if (intent.getData() == null) return;
            String pkg = intent.getData().getSchemeSpecificPart();
            boolean added = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
            // Looked up before refresh, since after a removal the item is gone.
            Pipe before = getItemByExecutable(pkg);
            refresh();
            // Added: the new item. Removed: the item seen before refresh. An app update sends
            // REMOVED and then ADDED, so both events are posted.
            Pipe pipe = added ? getItemByExecutable(pkg) : before;
            // No event for a package without a launcher entry.
            if (pipe != null) {
                EventBus.getDefault().post(new AppInstallChangeEvent(
                        added ? AppInstallChangeEvent.FLAG_ADDED : AppInstallChangeEvent.FLAG_REMOVED, pipe));
            }
        }
    };

    public ApplicationPipe(int id) {
        super(id);
    }

    @Override
    public void load(AbsTranslator translator, OnItemsLoadedListener listener, int what) {
        this.translator = translator;
        refresh();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts reach only filters with the "package" scheme.
        filter.addDataScheme("package");
        // Application context, so the receiver outlives any activity; destroy() must unregister
        // it.
        context.getApplicationContext().registerReceiver(packageReceiver, filter);
        listener.onItemsLoaded(this, what);
    }

    /**
     * Stops following installs, so a restarted launcher's new pipe is the only one reporting them.
     */
    @Override
    public void destroy() {
        // Throws IllegalArgumentException if load() never registered the receiver.
        context.getApplicationContext().unregisterReceiver(packageReceiver);
    }

    @Override
    public void refresh() {
        super.refresh();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        // One entry per launcher activity, so an app with two entries gives two pipes with the
        // same executable.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            String label = String.valueOf(info.loadLabel(pm));
            Pipe pipe = new Pipe(getId(), label, translator.getName(label), info.activityInfo.packageName);
            putItemInMap(pipe);
        }
    }

    /**
     * Every app, in the order the system listed them.
     */
    public ArrayList<Pipe> getAll() {
        return getItems();
    }

    @Override
    public Drawable getDefaultIconDrawable(Pipe pipe) {
        try {
            return context.getPackageManager().getApplicationIcon(pipe.getExecutable());
        } catch (PackageManager.NameNotFoundException e) {
            // Null when the package is gone; callers must handle a missing icon.
            return null;
        }
    }

    /**
     * App icons keep their own colours.
     */
    @Override
    public void displayIcon(Pipe pipe, FolderItemLayout layout, int color) {
        layout.getIconView().setImageDrawable(getIconDrawable(pipe));
        // Clears any tint a reused layout still has.
        layout.getIconView().clearColorFilter();
    }

    @Override
    public void getOutput(Pipe pipe, OutputCallback callback) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pipe.getExecutable());
        // No launch intent: a message is shown and no use is counted.
        if (intent == null) {
            callback.onOutput(pipe.getDisplayName() + " cannot be opened");
            return;
        }
        addFrequency(pipe);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends the input to the app as shared text.
     */
    @Override
    public void acceptInput(Pipe src, String input, Pipe.PreviousPipes previous, OutputCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, input)
                .setPackage(src.getExecutable())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            // Counted only when an app took the text.
            addFrequency(src);
        } catch (ActivityNotFoundException e) {
            // The app has no text/plain share target.
            callback.onOutput(src.getDisplayName() + " takes no text");
        }
    }
}
