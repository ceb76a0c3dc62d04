/*
 * Lets the user browse folders, starting at the external storage root, and returns the chosen
 * location as the selectDownloadPath result. Opening a folder through onDirectoryChosen hides the
 * current DirectoryFragment, puts a new one for that path on the back stack and pushes it to the
 * front of pathFragments. Back and an empty chosen path pop both together. The confirm button
 * returns what the front fragment's dispatchFirstVisible gives.
 */
package com.obbevex.awards_system_final.activity.function;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.FragmentActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.message.DirectoryFragment;
import com.obbevex.awards_system_final.util.FastClickGuard;

import java.util.ArrayList;

public class SelectDownloadPathActivity extends FragmentActivityBase implements View.OnClickListener, DirectoryFragment.OnDirectoryChosenListener {

    /**
     * Index 0 is always the fragment on screen. The list holds one more element than the back
     * stack has entries, because the root is not on the back stack. Every popBackStack must be
     * paired with remove(0) to keep the two aligned.
     */
    private final ArrayList<DirectoryFragment> pathFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_fragment);
        initHeader();
        initView();
    }

    private void initView() {
        // The level number passed in is the list size before the add, so the root gets 0. Only the
        // root is created with the true flag.
        pathFragments.add(0, DirectoryFragment.newInstance(
                pathFragments.size(), true, Environment.getExternalStorageDirectory().getAbsolutePath()));
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, pathFragments.get(0));
        transaction.commit();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("选择保存位置");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.VISIBLE);
        update.setText("确定");
        update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
                // Drops the front entry so that index 0 again names the fragment the pop brings
                // back.
                pathFragments.remove(0);
            } else {
                // With nothing to pop, back closes the picker as cancelled, without a path extra.
                setResult(RESULT_CANCELED);
                JiShengApplication.getInstance().finishActivity(activity);
            }
        } else if (v.getId() == R.id.update) {
            final Intent intent = new Intent();
            // Confirms whatever the front fragment reports, whichever depth is showing.
            intent.putExtra("selectDownloadPath", pathFragments.get(0).dispatchFirstVisible());
            setResult(RESULT_OK, intent);
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
                pathFragments.remove(0);
            } else {
                setResult(RESULT_CANCELED);
                JiShengApplication.getInstance().finishActivity(activity);
            }
            return true;
        }
        // Back is consumed and handled only by the branches above; other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDirectoryChosen(final String absolutePath, final String message) {
        // An empty path means go up one level. That pops one fragment if any is stacked, and shows
        // the optional message as a toast.
        if (TextUtils.isEmpty(absolutePath)) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
                pathFragments.remove(0);
            }
            if (!TextUtils.isEmpty(message)) {
                toast(message);
            }
            return;
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(pathFragments.get(0));
        // Example: with only the root, the size is 1, so the new fragment gets level 1 and becomes
        // element 0, pushing the root to index 1.
        pathFragments.add(0, DirectoryFragment.newInstance(pathFragments.size(), false, absolutePath));
        transaction.add(R.id.fragment_content, pathFragments.get(0));
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
