/*
 * Shows a list of string options in a full-width dialog pinned to the bottom of the screen, with
 * an optional title, cancel button and confirm button. The options travel in the fragment
 * arguments. Each setter writes its setting into the arguments while the fragment is not added, or
 * applies it to the views when it is; bindArguments then replays the stored settings once the
 * views exist. Row taps and button clicks go to the listener, and nothing here dismisses the
 * dialog. obtain reuses a fragment registered under a tag or adds a new one.
 */
package com.jaltatia.cloudrouter.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.cloudrouter.util.AppUtil;

import app.res.ColorResources;
import app.res.LayoutIds;
import app.res.StringResources;
import app.res.StyleResources;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class BottomListDialog extends DialogFragment implements View.OnClickListener {
	public static final String TAG = BottomListDialog.class.getSimpleName();

	private static final String ARGS_BOTTOM_OPTION_VISIBLE = "ARGS_BOTTOM_OPTION_VISIBLE";
	private static final String ARGS_TITLE_VISIBLE = "ARGS_TITLE_VISIBLE";
	private static final String ARGS_TITLE_TEXT = "ARGS_TITLE_TEXT";
	private static final String ARGS_CANCEL_VIEW_VISIBLE = "ARGS_CANCEL_VIEW_VISIBLE";
	private static final String ARGS_CANCEL_VIEW_TEXT = "ARGS_CANCEL_VIEW_TEXT";
	private static final String ARGS_CONFIRM_VIEW_VISIBLE = "ARGS_CONFIRM_VIEW_VISIBLE";
	private static final String ARGS_CONFIRM_VIEW_TEXT = "ARGS_CONFIRM_VIEW_TEXT";
	private static final String ARGS_OPTIONS = "ARGS_OPTIONS";

	private View optionContainer;
	private ListView listView;
	private View confirmContainer;
	private TextView confirmText;
	private View cancelContainer;
	private TextView cancelText;
	private TextView titleText;
	private BottomListDialogListener listener;
	private List<String> options = new ArrayList<>();

	/**
	 * onCreate and each setter's not-added branch call getArguments(), which returns the bundle
	 * created here.
	 */
	public static BottomListDialog newInstance(ArrayList<String> options) {
		BottomListDialog dialogFragment = new BottomListDialog();

		Bundle args = new Bundle();
		args.putStringArrayList(ARGS_OPTIONS, options);
		dialogFragment.setArguments(args);

		return dialogFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle only takes effect before the dialog is created, and that happens after
		// onCreate.
		setStyle(DialogFragment.STYLE_NORMAL, StyleResources.BottomDialog);
		options = getArguments().getStringArrayList(ARGS_OPTIONS);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 设置窗口特征
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置点击外部是否可撤销
		getDialog().setCanceledOnTouchOutside(true);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// 设置窗口出现在底部
		layoutParams.gravity = Gravity.BOTTOM;
		// 设置窗口宽度为充满全屏
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// 将设置好的属性set回去
		window.setAttributes(layoutParams);
		View view = inflater.inflate(LayoutIds.dialog_bottom_list, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 设置窗口大小
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// onStart applies the final size, full width and wrapped height, to the dialog's window.
		// Clearing the window background leaves only the inflated layout drawn.
		getDialog().getWindow().setBackgroundDrawable(null);
	}

	private void initViews(View view) {
		titleText = (TextView) view.findViewById(ViewIds.dialog_title);

		optionContainer = view.findViewById(ViewIds.view_container_option);

		cancelContainer = view.findViewById(ViewIds.view_dialog_cancel);
		cancelText = (TextView) view.findViewById(ViewIds.tv_dialog_cancel);
		cancelText.setOnClickListener(this);

		confirmContainer = view.findViewById(ViewIds.view_dialog_confirm);
		confirmText = (TextView) view.findViewById(ViewIds.tv_dialog_confirm);
		confirmText.setOnClickListener(this);

		// This must follow the lookups above, because the setters it calls see isAdded() as true
		// here and write straight into those views.
		bindArguments();
		listView = (ListView) view.findViewById(ViewIds.dialog_listview);
		listView.setDivider(new ColorDrawable(getResources().getColor(ColorResources.color_divider)));
		listView.setDividerHeight(AppUtil.dpToPx(0.5f));
		listView.setAdapter(new ArrayAdapter(getActivity(), LayoutIds.item_dialog_bottom_list, options));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// The index passed is the row's position in options, not its text.
					listener.onOptionSelected(position);
				}
			}
		});
	}

	private void bindArguments() {
		// Defaults when nothing was stored: the title is shown with null text, cancel is shown
		// with the common cancel string, confirm is hidden with the common ok string, and the
		// options are shown.
		setTitleView(getArguments().getBoolean(ARGS_TITLE_VISIBLE, true),
				getArguments().getString(ARGS_TITLE_TEXT));
		setCancelView(getArguments().getBoolean(ARGS_CANCEL_VIEW_VISIBLE, true),
				getArguments().getString(ARGS_CANCEL_VIEW_TEXT, getString(StringResources.common_cancel)));
		setConfirmView(getArguments().getBoolean(ARGS_CONFIRM_VIEW_VISIBLE, false),
				getArguments().getString(ARGS_CONFIRM_VIEW_TEXT, getString(StringResources.common_ok)));
		setOptionVisible(getArguments().getBoolean(ARGS_BOTTOM_OPTION_VISIBLE, true));
	}

	public BottomListDialog setTitleView(boolean visible, String text) {
		// While the fragment is not added, the values are kept in the arguments for bindArguments;
		// after it is added, the views change at once. Every setter returns this for chaining.
		if (isAdded()) {
			titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
			titleText.setText(text);
		} else {
			getArguments().putBoolean(ARGS_TITLE_VISIBLE, visible);
			getArguments().putString(ARGS_TITLE_TEXT, text);
		}
		return this;
	}


	public BottomListDialog setCancelView(boolean visible, String text) {
		if (isAdded()) {
			cancelContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
			cancelText.setText(text);
		} else {
			getArguments().putBoolean(ARGS_CANCEL_VIEW_VISIBLE, visible);
			getArguments().putString(ARGS_CANCEL_VIEW_TEXT, text);
		}
		return this;
	}

	public BottomListDialog setConfirmView(boolean visible, String text) {
		if (isAdded()) {
			confirmContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
			confirmText.setText(text);
		} else {
			getArguments().putBoolean(ARGS_CONFIRM_VIEW_VISIBLE, visible);
			getArguments().putString(ARGS_CONFIRM_VIEW_TEXT, text);
		}
		return this;
	}

	public BottomListDialog setOptionVisible(boolean visible) {
		if (isAdded()) {
			optionContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
		} else {
			getArguments().putBoolean(ARGS_BOTTOM_OPTION_VISIBLE, visible);
		}
		return this;
	}


	/**
	 * 监听选项、ok 和 cancel
	 *
	 * @param listener BottomListDialogListener
	 */
	public void setListener(BottomListDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the two text views registered in initViews use this listener. The callback runs and
		// the dialog stays open.
		if (id == ViewIds.tv_dialog_cancel) {
			if (listener != null) {
				listener.onCancel();
			}
		} else if (id == ViewIds.tv_dialog_confirm) {
			if (listener != null) {
				listener.onConfirm();
			}
		}
	}

	public static BottomListDialog obtain(Activity activity, String tag, ArrayList<String> options) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		// When a fragment already exists under the tag, it is returned as it is and the options
		// argument is ignored.
		BottomListDialog bottomListDialog = (BottomListDialog) fragmentManager.findFragmentByTag(tag);
		if (bottomListDialog == null) {
			bottomListDialog = newInstance(options);
		}
		if (!activity.isFinishing() && null != bottomListDialog && !bottomListDialog.isAdded()) {
			// commitAllowingStateLoss lets the add go ahead even after the activity has saved its
			// state. The transaction runs later, so isAdded() can still be false right after
			// obtain returns.
			fragmentManager.beginTransaction().add(bottomListDialog, tag).commitAllowingStateLoss();
		}
		return bottomListDialog;
	}

	public interface BottomListDialogListener {
		void onOptionSelected(int position);

		void onCancel();

		void onConfirm();
	}

}
