/*
 * Static helpers that build a styled Dialog from a layout, fill in its text, wire its buttons and
 * show it. Every button or list row dismisses the dialog before calling back. showListDialog
 * reuses the single-button layout: it replaces the content area with generated rows and turns the
 * button into a cancel that calls nothing.
 */
package com.android.packagelib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.packagelib.R;

/**
 * 通用提示框：确定/取消、单按钮、列表选择。点按钮或条目后都会关闭。
 */
public class MyCustomDialog {

    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    public interface DialogItemClickListener {
        void confirm(String item);
    }

    /** 消息 + 取消/确定 */
    public static void showSelectDialog(Context context, String msg, final DialogClickListener listener) {
        // The layout must provide views with the ids toast, confirm and cancel.
        final Dialog dialog = create(context, R.layout.dialog);
        ((TextView) dialog.findViewById(R.id.toast)).setText(msg);
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // listener must be non-null, because it is called without a check.
                listener.confirm();
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.cancel();
            }
        });
        dialog.show();
    }

    /** 消息 + 一个确定按钮 */
    public static void showRadioDialog(Context context, String msg, final DialogClickListener listener) {
        final Dialog dialog = create(context, R.layout.dialog_radio);
        ((TextView) dialog.findViewById(R.id.toast)).setText(msg);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.confirm();
            }
        });
        dialog.show();
    }

    /** 标题 + 条目列表，点条目把它的文字交给 listener；底部按钮为取消 */
    public static void showListDialog(Context context, String title, String[] items,
                                      final DialogItemClickListener listener) {
        // Besides ok, this layout must also contain point and dialogLayout.
        final Dialog dialog = create(context, R.layout.dialog_radio);
        ((TextView) dialog.findViewById(R.id.point)).setText(title);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.dialogLayout);
        // Clears whatever the layout placed in the content area, so only the generated rows
        // remain.
        layout.removeAllViews();
        // 12dp converted to pixels for the current density, for example 24px at a density of 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        for (final String item : items) {
            TextView row = new TextView(context);
            row.setText(item);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(context.getResources().getColor(R.color.dialogTxtColor));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // item is captured separately for each row, so each row reports its own text.
                    listener.confirm(item);
                }
            });
            layout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView cancel = (TextView) dialog.findViewById(R.id.ok);
        cancel.setText(R.string.cancel);
        // This only dismisses; the item listener is not told about a cancel.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static Dialog create(Context context, int layout) {
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        // Inflated with a null parent, so the layout_ attributes on the layout's root are ignored.
        dialog.setContentView(LayoutInflater.from(context).inflate(layout, null));
        return dialog;
    }
}
