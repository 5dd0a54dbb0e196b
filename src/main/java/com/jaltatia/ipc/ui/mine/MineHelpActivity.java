/*
 * Shows common questions from a view model in three lists and offers a retry view and a feedback
 * button. initData asks the view model for the questions by the feedback app name. Each of the
 * three LiveData lists is mapped to its titles and shown in its own list view. A state LiveData
 * shows the error view only while the state is NET_ERROR.
 */
package com.jaltatia.ipc.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.FeedbackProblemBean;
import com.jaltatia.ipc.common.BaseVMActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.mine.viewmodel.MineHelpViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Help: the cloud's common questions (hot, skills, other), and the way on to the feedback form;
 * a failed fetch shows the retry view.
 */
public class MineHelpActivity extends BaseVMActivity<MineHelpViewModel> {

    public MineHelpActivity() {
        super(false);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MineHelpActivity.class));
    }

    @Override
    public MineHelpViewModel initVM() {
        return new ViewModelProvider(this).get(MineHelpViewModel.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_help;
    }

    @Override
    public void initData() {
        // The second argument is passed as null. Tapping the error view calls this method again to
        // retry.
        mViewModel.requestFeedbackProblemList(getString(R.string.feedback_app_name), null);
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.mine_help_title_bar);
        titleBar.updateCenterText(getString(R.string.mine_help))
                .setLeftImage(R.drawable.titlebar_back_light, v -> finish());
        View errorView = findViewById(R.id.mine_help_error_tv);
        errorView.setOnClickListener(v -> initData());
        findViewById(R.id.mine_help_feedback_btn).setOnClickListener(v -> MineFeedbackActivity.start(this));
        // Any state other than NET_ERROR hides the error view, so a successful retry removes it.
        mViewModel.getState().observe(this, state ->
                errorView.setVisibility(state == MineHelpViewModel.MineHelpState.NET_ERROR ? View.VISIBLE : View.GONE));
        showProblems(R.id.mine_help_hot_lv, mViewModel.getHotProblemList());
        showProblems(R.id.mine_help_skill_lv, mViewModel.getSkillProblemList());
        showProblems(R.id.mine_help_other_lv, mViewModel.getOtherProblemList());
    }

    /**
     * Each new list replaces the adapter with one that holds only the titles, so an empty list
     * clears the view.
     */
    private void showProblems(int listViewId, androidx.lifecycle.LiveData<List<FeedbackProblemBean>> problems) {
        ListView listView = findViewById(listViewId);
        problems.observe(this, list -> {
            List<String> titles = new ArrayList<>();
            for (FeedbackProblemBean problem : list) {
                titles.add(problem.getTitle());
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        });
    }
}
