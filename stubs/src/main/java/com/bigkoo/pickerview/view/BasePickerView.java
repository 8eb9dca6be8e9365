// Replacement of Android-PickerView's called members (com.bigkoo.pickerview is served by no registry here).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * The frame of a picker: a content container, shown either in a Dialog or in a mask laid over the
 * decor view. The content is the custom layout (or a top bar with cancel, title and submit) above
 * the columns.
 */
public class BasePickerView {
    protected final Context context;
    protected PickerOptions mPickerOptions;
    /** The view the picker was shown for (show(View)), else the picker's own root: returnData hands it on. */
    protected View clickView;

    private ViewGroup contentContainer;
    private ViewGroup rootView;
    private ViewGroup decorView;
    private Dialog mDialog;
    private boolean showing;

    public BasePickerView(Context context) {
        this.context = context;
    }

    protected void initViews() {
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView = new FrameLayout(context);
        rootView.addView(contentContainer, params);
        rootView.setOnClickListener(v -> {
            if (mPickerOptions.cancelable) {
                dismiss();
            }
        });
        if (isDialog()) {
            rootView.setBackgroundColor(Color.TRANSPARENT);
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(rootView);
            mDialog.setCancelable(mPickerOptions.cancelable);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            mDialog.setOnDismissListener(d -> showing = false);
        } else {
            rootView.setBackgroundColor(mPickerOptions.outSideColor);
            decorView = mPickerOptions.decorView != null
                    ? mPickerOptions.decorView
                    : (ViewGroup) ((Activity) context).getWindow().getDecorView();
        }
    }

    /** Puts the custom layout (or the default top bar) and the columns into the content container. */
    protected void setContent(View columns, int minColumnsHeight, Runnable onSubmit) {
        columns.setMinimumHeight(minColumnsHeight);
        LinearLayout.LayoutParams columnsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        View content;
        if (mPickerOptions.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, contentContainer, false);
            if (custom instanceof LinearLayout && ((LinearLayout) custom).getOrientation() == LinearLayout.VERTICAL) {
                ((LinearLayout) custom).addView(columns, columnsParams);
                content = custom;
            } else {
                LinearLayout box = new LinearLayout(context);
                box.setOrientation(LinearLayout.VERTICAL);
                box.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                box.addView(columns, columnsParams);
                content = box;
            }
            if (mPickerOptions.customListener != null) {
                mPickerOptions.customListener.customLayout(custom);
            }
        } else {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.addView(createTopBar(onSubmit), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            box.addView(columns, columnsParams);
            content = box;
        }
        contentContainer.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View createTopBar(Runnable onSubmit) {
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(mPickerOptions.bgColorTitle);
        TextView cancel = barText(mPickerOptions.textContentCancel != null ? mPickerOptions.textContentCancel : "取消",
                mPickerOptions.textColorCancel, mPickerOptions.textSizeSubmitCancel, padding);
        cancel.setOnClickListener(v -> {
            if (mPickerOptions.cancelListener != null) {
                mPickerOptions.cancelListener.onClick(v);
            }
            dismiss();
        });
        TextView title = barText(mPickerOptions.textContentTitle != null ? mPickerOptions.textContentTitle : "",
                mPickerOptions.textColorTitle, mPickerOptions.textSizeTitle, padding);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(mPickerOptions.textContentConfirm != null ? mPickerOptions.textContentConfirm : "确定",
                mPickerOptions.textColorConfirm, mPickerOptions.textSizeSubmitCancel, padding);
        submit.setOnClickListener(v -> {
            onSubmit.run();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        return bar;
    }

    private TextView barText(String text, int color, int sizeSp, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void show(View v) {
        clickView = v;
        show();
    }

    public void show() {
        if (clickView == null) {
            clickView = rootView;
        }
        if (isDialog()) {
            if (mDialog != null) {
                mDialog.show();
                showing = true;
            }
            return;
        }
        if (showing) {
            return;
        }
        // Unlike the library, which animates the content in from the bottom, this stub adds the
        // mask and content at once with no animation.
        decorView.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
        showing = true;
    }

    public void dismiss() {
        if (isDialog()) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            showing = false;
            return;
        }
        if (!showing) {
            return;
        }
        showing = false;
        // Unlike the library, which plays an out animation before removing the view, this stub
        // removes the root view at once.
        decorView.removeView(rootView);
    }

    /** Whether the back key dismisses the picker. */
    public void setKeyBackCancelable(boolean isCancelable) {
        if (isDialog()) {
            if (mDialog != null) {
                mDialog.setCancelable(isCancelable);
            }
            return;
        }
        rootView.setFocusable(isCancelable);
        rootView.setFocusableInTouchMode(isCancelable);
        rootView.setOnKeyListener(isCancelable ? (v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && showing) {
                dismiss();
                return true;
            }
            return false;
        } : null);
    }

    /** The container of the picker's content; callers size and place it with its layout params. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    /** The Dialog the picker shows in, or null when it is not a dialog. */
    public Dialog getDialog() {
        return mDialog;
    }

    public boolean isDialog() {
        return mPickerOptions.isDialog;
    }
}
