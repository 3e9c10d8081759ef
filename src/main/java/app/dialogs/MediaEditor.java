/*
 * Edits a media item: the player app that receives the media key, which key it sends, whether the
 * player app is started, and an optional file. Bind lists apps with media-button receivers plus
 * fixed entries in a label-sorted player spinner. It also builds a five-entry action spinner whose
 * positions map to key codes. The helper listeners write changes straight into item, so bind must
 * run before any of them can fire.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnevo.sbh2.R;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.MediaItem;

import state.GlobalState;

import actiondialog.ActionDialogFragment;
import actiondialog.VoiceAction;

public class MediaEditor extends ActionDialogFragment implements  AdapterView.OnItemSelectedListener {
    public GlobalState state;
    public MediaItem item;
    /**
     * Maps each label to its package; only the first package per label is kept.
     */
    public Map<String,String> packageByLabel;
    public List<String> packageNames;
    public List<String> labels;
    /**
     * Filled during bind and read by ActionSelectListener to turn an action-spinner position into
     * a key code.
     */
    public Map<Integer, Integer> keycodeByPosition;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_mediaitem;
    }

    @Override
    public void onBindAction(VoiceAction voiceAction, View dialogView) {
        item = (MediaItem) voiceAction;
        state = (GlobalState) getActivity().getApplicationContext();

        CheckBox chkStart = dialogView.findViewById(R.id.cbStartPlayerApp);
        chkStart.setChecked(item.startPlayerApp);

        chkStart.setOnCheckedChangeListener(new PlayerAppCheckListener(this));

        Button btnOpenFile = dialogView.findViewById(R.id.btOpenFile);
        btnOpenFile.setOnClickListener(new OpenFileClickListener(this));

        PackageManager pm=getActivity().getPackageManager();
        Intent i=new Intent(Intent.ACTION_MEDIA_BUTTON);
        // Apps that receive media-button broadcasts are the candidate players; unnamed entries and
        // this app's own package are skipped.
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(i, 0);
        packageNames = new ArrayList<>();
        labels = new ArrayList<>();

        packageByLabel = new HashMap<>();
        for (int ii=0; ii < receivers.size(); ii++) {
            if (receivers.get(ii).activityInfo.packageName == null)
                continue;
            String pkgName = receivers.get(ii).activityInfo.packageName;
            if (pkgName.equals(getActivity().getPackageName()))
                continue;
            String appName;
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                appName = pm.getApplicationLabel(appInfo).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // When no application label can be found, the package name itself is shown.
                appName = pkgName;
            }
            if (packageByLabel.get(appName) == null)
                addPackage(pkgName, appName);
        }
        // Fixed entry with the package name system, labelled by the sim_headset_click string,
        // added even when no receivers were found.
        addPackage("system",getString(R.string.sim_headset_click));

        // add AVAR if present
        boolean AVRInstalled = true;
        // Only whether getPackageInfo throws NameNotFoundException matters here.
        try {
            PackageInfo info = pm.getPackageInfo("com.hyperionics.avar", 0);
        } catch (PackageManager.NameNotFoundException e) {
            AVRInstalled = false;
        }
        if (AVRInstalled) {
            // Skipped if a receiver already supplied an entry under the same label.
            if (packageByLabel.get("@Voice Aloud Reader") == null)
                addPackage("com.hyperionics.avar", "@Voice Aloud Reader");
        }

        // Sorting only labels leaves packageNames out of order, so a selection maps back through
        // packageByLabel rather than by index.
        java.util.Collections.sort(labels);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(state, R.layout.spinner_item, R.id.spinner_text, labels);

        final Spinner spPlayer = this.dialogView.findViewById(R.id.spPlayer);
        spPlayer.setAdapter(adapter);
        spPlayer.setSelected(false);
        // With no stored player the first sorted label is preselected; otherwise the stored label
        // is found by its text in the adapter.
        if (item.playerName == null) {
            spPlayer.setOnItemSelectedListener(this);
            spPlayer.setSelection(0, true);
        } else {
            spPlayer.setSelection(adapter.getPosition(item.playerName), true);
            spPlayer.setOnItemSelectedListener(this);
        }

        // spinner position <-> media key code
        List<String> keycodes = new ArrayList<>();
        // These two maps are inverses. positionByKeycode maps a key code to a spinner position, and
        // keycodeByPosition maps a position back to its key code. Each put pair must stay aligned
        // with the order of the keycodes list. For example, position 2 is play/pause in all three.
        Map<Integer, Integer> positionByKeycode = new HashMap<>();
        keycodeByPosition = new HashMap<>();
        // Labels are added in position order, so keycodes.get(3) is the forward label that goes
        // with KEYCODE_MEDIA_NEXT.
        keycodes.add(getString(R.string.mi_play));
        positionByKeycode.put(KeyEvent.KEYCODE_MEDIA_PLAY, 0);
        keycodeByPosition.put(0, KeyEvent.KEYCODE_MEDIA_PLAY);
        keycodes.add(getString(R.string.mi_pause));
        positionByKeycode.put(KeyEvent.KEYCODE_MEDIA_PAUSE, 1);
        keycodeByPosition.put(1, KeyEvent.KEYCODE_MEDIA_PAUSE);
        keycodes.add(getString(R.string.mi_playpause));
        positionByKeycode.put(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 2);
        keycodeByPosition.put(2, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        keycodes.add(getString(R.string.mi_forward));
        positionByKeycode.put(KeyEvent.KEYCODE_MEDIA_NEXT, 3);
        keycodeByPosition.put(3, KeyEvent.KEYCODE_MEDIA_NEXT);
        keycodes.add(getString(R.string.mi_rewind));
        positionByKeycode.put(KeyEvent.KEYCODE_MEDIA_PREVIOUS, 4);
        keycodeByPosition.put(4, KeyEvent.KEYCODE_MEDIA_PREVIOUS);

        Spinner spKeycode = this.dialogView.findViewById(R.id.spAction);
        ArrayAdapter<String> keycodeAdapter = new ArrayAdapter<>(state, R.layout.spinner_item, R.id.spinner_text, keycodes);

        spKeycode.setAdapter(keycodeAdapter);

        if (item == null){
            int index = positionByKeycode.get(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            spKeycode.setSelection(index, true);
        } else {
            // The stored key code must be one of the five mapped values, because get returns null
            // for any other and unboxing that into index fails.
            int index = positionByKeycode.get(item.keycode);
            spKeycode.setSelection(index, true);
            String desc = "position " + Integer.toString(positionByKeycode.get(item.keycode));
        }

        // From here on, each choice the user makes is written to item.keycode.
        spKeycode.setOnItemSelectedListener(new ActionSelectListener(this));

        // Shows a file chosen earlier as soon as the dialog opens.
        updateFileLabel();
    }

    /**
     * Opens a single-selection picker rooted at /mnt that accepts files or directories of any
     * extension; the result arrives in FileChooserCallback.
     */
    public void pickFile() {
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_AND_DIR_SELECT;
        properties.root = new File("/mnt");
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/mnt");
        properties.extensions = null;
        FilePickerDialog dialog = new FilePickerDialog(getActivity(), properties);
        dialog.setTitle("Select a File");
        dialog.setDialogSelectionListener(new FileChooserCallback(this));
        dialog.show();
    }

    @Override
    public void onCancelAction(VoiceAction voiceAction, View dialogView) {
    }

    /**
     * Adds to all three collections together, or to none of them when either argument is null.
     */
    public final void addPackage(String pkg, String name) {
        if (pkg != null && name != null) {
            packageNames.add(pkg);
            labels.add(name);
            packageByLabel.put(name, pkg);
        }
    }

    /**
     * Shows the selected_file text plus the file name, or blanks and hides the label when no file
     * is set; INVISIBLE still keeps the label's layout space.
     */
    public void updateFileLabel() {
        TextView txtLabel = dialogView.findViewById(R.id.txtFilename);
        int vis;
        if (item.fileName != null) {
            txtLabel.setText(getString(R.string.selected_file) + " " + item.fileName);
            vis = View.VISIBLE;
        } else {
            txtLabel.setText("");
            vis = View.INVISIBLE;
        }
        txtLabel.setVisibility(vis);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Also copies the player label into the item's name field when the layout contains one.
        EditText tvName = dialogView.findViewById(R.id.name_edit_text);
        if (tvName != null) tvName.setText(parent.getItemAtPosition(position).toString());

        item.playerName = parent.getItemAtPosition(position).toString();
        // The package comes from the label map, so picking the headset entry stores the package
        // name system.
        item.packageName = packageByLabel.get(item.playerName);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
