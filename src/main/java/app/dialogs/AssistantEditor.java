/*
 * Edits an assistant item by letting the user pick an app that handles the voice-command intent,
 * or a fixed compatibility entry, from a spinner sorted by label. During bind, addPackage fills
 * labels, packageNames and packageByLabel together. The selection callback then turns the chosen
 * label back into a package name on the item.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.alnevo.sbh2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.AssistantItem;

import state.GlobalState;

import actiondialog.ActionDialogFragment;
import actiondialog.VoiceAction;

public class AssistantEditor extends ActionDialogFragment implements  AdapterView.OnItemSelectedListener {
    public GlobalState state;
    public AssistantItem item;

    /**
     * Maps each label to its package; the first package seen under a label is the one kept.
     */
    public Map<String,String> packageByLabel;
    public List<String> packageNames;
    public List<String> labels;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_assistantitem;
    }

    @Override
    public void onBindAction(VoiceAction voiceAction, View dialogView) {
        item = (AssistantItem) voiceAction;
        state = (GlobalState) getActivity().getApplicationContext();

        PackageManager pm=getActivity().getPackageManager();
        Intent i=new Intent(Intent.ACTION_VOICE_COMMAND);

        List<ResolveInfo> activities = pm.queryIntentActivities(i, 0);

        packageNames = new ArrayList<>();
        labels = new ArrayList<>();

        packageByLabel = new HashMap<>();

        // Entries with no package name are skipped, and so is this app's own package; when no
        // label can be resolved, the package name is shown instead.
        for (int ii=0; ii < activities.size(); ii++) {
            if (activities.get(ii).activityInfo.packageName == null)
                continue;
            String pkgName = activities.get(ii).activityInfo.packageName;
            if (pkgName.equals(getActivity().getPackageName()))
                continue;
            String appName;
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                appName = pm.getApplicationLabel(appInfo).toString();
            } catch (PackageManager.NameNotFoundException e) {
                appName =  pkgName;
            }
            // One app can expose several voice activities under the same label, so only the first
            // of them is added.
            if (packageByLabel.get(appName) == null)
                addPackage(pkgName, appName);
        }

        // Added after the loop without the duplicate check, so this entry is always listed, with
        // the literal package name compat.
        addPackage("compat","Google (compatibility)");

        // Only labels is sorted and packageNames keeps insertion order, so the two lists no longer
        // line up by index and lookups must go through packageByLabel.
        Collections.sort(labels);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(state, R.layout.spinner_item, R.id.spinner_text, labels);

        Spinner sp = this.dialogView.findViewById(R.id.spAssistApp);
        sp.setAdapter(adapter);
        sp.setOnItemSelectedListener(this);

        // A new item has no stored label, so the first sorted entry is preselected; otherwise the
        // stored label is matched by its text in the adapter.
        if (item.assistantAppName == null) {
            //put first by default
            sp.setSelection(0);
        } else {
            sp.setSelection(adapter.getPosition(item.assistantAppName));
        }
    }

    @Override
    public void onCancelAction(VoiceAction voiceAction, View dialogView) {

    }

    /**
     * Keeps the three collections in step; a pair with either value null is dropped from all of
     * them.
     */
    public final void addPackage(String pkg, String name) {
        if (pkg != null && name != null) {
            packageNames.add(pkg);
            labels.add(name);
            packageByLabel.put(name, pkg);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The displayed text is the label, and the package is derived from it, so the item's two
        // fields agree.
        item.assistantAppName = parent.getItemAtPosition(position).toString();
        item.packageName = packageByLabel.get(item.assistantAppName);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
