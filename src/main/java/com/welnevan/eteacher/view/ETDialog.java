/*
 * Builds a two-button message dialog from an inflated layout and passes button taps to
 * DialogInterface listeners. Three base constructors inflate either the standard layout (with
 * tap-to-dismiss on the content and a version scroll area, or without them) or a three-line
 * message layout. The other constructors chain to these and fill in the text. Each button calls
 * its listener, if one is set, with this dialog and the button's view id, and then dismisses. The
 * setters act on views found at construction, so which setters work depends on the constructor
 * chain used.
 */
package com.welnevan.eteacher.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welnevan.eteacher.R;

public class ETDialog extends Dialog {
    private TextView ui_bocop_dialog_tv_title;
    private TextView ui_bocop_dialog_tv_text;
    /**
     * Found only by the single-argument constructor and the constructors that chain to it.
     */
    private TextView ui_bocop_dialog_tv_text_version;
    /**
     * Found only by the three-line layout constructor that takes a String.
     */
    private TextView ui_bocop_dialog_tv_text2;
    private Button ui_bocop_dialog_btn_cancel;
    private Button ui_bocop_dialog_btn_confirm;
    //版本更新使用
    private ScrollView ui_bocop_sl_view;

    private DialogInterface.OnClickListener mNegativeListener;
    private DialogInterface.OnClickListener mPositiveListener;
    private View mContentView;
    /**
     * Read by the content-view click handler. setCancelable keeps it equal to the Dialog's own
     * cancelable flag.
     */
    private boolean cancelable = true; // 用于点击窗口内外是否可关闭窗口
    private View viewSeparateLine;

    /**
     * Standard layout. A tap on the content view itself dismisses the dialog while cancelable is
     * true. This is the only constructor that finds the version text view and the scroll view.
     */
    public ETDialog(Context context) {
        super(context, R.style.Dialog_bocop);
        mContentView = View.inflate(context, R.layout.dialog_eteacher, null);
        ui_bocop_dialog_tv_title = mContentView.findViewById(R.id.ui_bocop_dialog_tv_title);
        ui_bocop_dialog_tv_text = mContentView.findViewById(R.id.ui_bocop_dialog_tv_text);
        ui_bocop_dialog_tv_text_version = mContentView.findViewById(R.id.ui_bocop_dialog_tv_text_version);
        ui_bocop_dialog_btn_cancel = mContentView.findViewById(R.id.ui_bocop_dialog_btn_cancel);
        ui_bocop_dialog_btn_confirm = mContentView.findViewById(R.id.ui_bocop_dialog_btn_confirm);
        ui_bocop_sl_view = mContentView.findViewById(R.id.sl_view);
        viewSeparateLine = mContentView.findViewById(R.id.view_separate_line);

        mContentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(cancelable)
                dismiss();
            }
        });
        ui_bocop_dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mNegativeListener != null) {
                    // The button's view id is passed as the which argument, rather than the
                    // DialogInterface BUTTON constants, so listeners must compare against these
                    // ids.
                    mNegativeListener.onClick(ETDialog.this, R.id.ui_bocop_dialog_btn_cancel);
                }
                // Dismisses whether or not a listener is set and after the listener returns.
                dismiss();
            }
        });
        ui_bocop_dialog_btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(ETDialog.this, R.id.ui_bocop_dialog_btn_confirm);
                }
                dismiss();
            }
        });
        setContentView(mContentView);
        //设置对话框进入动画
        getWindow().setWindowAnimations(R.style.WindowAnimationStyle);
    }


    /**
     * The int only selects this overload. It uses the standard layout without tap-to-dismiss on
     * the content and without the version or scroll views, and it gives the message 10 px margins
     * on every side.
     */
    public ETDialog(Context context, int clearGroupBoolen) {
        super(context, R.style.Dialog_bocop);
        mContentView = View.inflate(context, R.layout.dialog_eteacher, null);
        ui_bocop_dialog_tv_title = mContentView.findViewById(R.id.ui_bocop_dialog_tv_title);
        ui_bocop_dialog_tv_text = mContentView.findViewById(R.id.ui_bocop_dialog_tv_text);
        ui_bocop_dialog_btn_cancel = mContentView.findViewById(R.id.ui_bocop_dialog_btn_cancel);
        ui_bocop_dialog_btn_confirm = mContentView.findViewById(R.id.ui_bocop_dialog_btn_confirm);
        viewSeparateLine = mContentView.findViewById(R.id.view_separate_line);
        //修改ui_bocop_dialog_tv_text距边距离
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setMargins(10, 10, 10, 10);
        ui_bocop_dialog_tv_text.setLayoutParams(ll);
        ui_bocop_dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(ETDialog.this, R.id.ui_bocop_dialog_btn_cancel);
                }
                dismiss();
            }
        });
        ui_bocop_dialog_btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(ETDialog.this, R.id.ui_bocop_dialog_btn_confirm);
                }
                dismiss();
            }
        });
        setContentView(mContentView);
        //设置对话框进入动画
        getWindow().setWindowAnimations(R.style.WindowAnimationStyle);
    }

    /**
     * The String only selects this overload. It uses the three-line layout, binding the title and
     * message fields to its first two text views and ui_bocop_dialog_tv_text2 to the third. There
     * is no tap-to-dismiss on the content here.
     */
    public ETDialog(Context context, String dialog_ui_qed) {
        super(context, R.style.Dialog_bocop);
        mContentView = View.inflate(context, R.layout.dialog_etwo_msg, null);
        ui_bocop_dialog_tv_title = mContentView.findViewById(R.id.dialog_tv_text1);
        ui_bocop_dialog_tv_text = mContentView.findViewById(R.id.dialog_tv_text2);
        ui_bocop_dialog_tv_text2 = mContentView.findViewById(R.id.dialog_tv_text3);
        ui_bocop_dialog_btn_cancel = mContentView.findViewById(R.id.ui_bocop_dialog_btn_cancel);
        ui_bocop_dialog_btn_confirm = mContentView.findViewById(R.id.ui_bocop_dialog_btn_confirm);
        viewSeparateLine = mContentView.findViewById(R.id.view_separate_line);
        ui_bocop_dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(ETDialog.this, R.id.ui_bocop_dialog_btn_cancel);
                }
                dismiss();
            }
        });
        ui_bocop_dialog_btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(ETDialog.this, R.id.ui_bocop_dialog_btn_confirm);
                }
                dismiss();
            }
        });
        setContentView(mContentView);
        //设置对话框进入动画
        getWindow().setWindowAnimations(R.style.WindowAnimationStyle);
    }

    public ETDialog(Context context, String title, String message) {
        this(context);
        setTitle(title);
        setMessage(message);
    }

    public ETDialog(Context context, String title, String message, String message2) {
        // title is passed on only to choose the three-line layout. setMessage then fills all three
        // lines, with title on the first.
        this(context, title);
        setMessage(title, message, message2);
    }

    //版本更新使用
    public ETDialog(Context context, String title, String message, boolean mustUpdate) {
        // Needs the single-argument chain because setUpVersionMessage and setScrollView use views
        // found only there. setCancelable(false) also disables tap-to-dismiss on the content.
        this(context);
        setTitle(title);
        setUpVersionMessage(message); //版本更新TextView赋值
        setScrollView();   //使ui_bocop_sl_view显示，ui_bocop_dialog_tv_text消失
        setCancelable(false);

    }

    public ETDialog(Context context, int title, int message) {
        // Both resource ids are resolved to strings through the context before chaining.
        this(context, context.getString(title), context.getString(message));
    }

    public ETDialog(Context context, String title, String message, int clearGroupBoolen) {
        this(context, clearGroupBoolen);
        setTitle(title);
        setMessage(message);
    }


    public ETDialog(Context context, int title, int message, int clearGroupBoolen) {
        this(context, context.getString(title), context.getString(message), clearGroupBoolen);
    }

    /**
     * Sets the layout's own title view instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        ui_bocop_dialog_tv_title.setText(title);
    }

    public void setTitleFontSize(float size) {
        ui_bocop_dialog_tv_title.setTextSize(size);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setMessage(String message) {
        ui_bocop_dialog_tv_text.setText(message);
    }

    /**
     * Only for dialogs built through the three-line layout constructor, the only one that finds
     * ui_bocop_dialog_tv_text2.
     */
    public void setMessage(String message, String message2, String message3) {
        ui_bocop_dialog_tv_title.setText(message);
        ui_bocop_dialog_tv_text.setText(message2);
        ui_bocop_dialog_tv_text2.setText(message3);
    }

    //版本更新信息TextView赋值
    public void setUpVersionMessage(String message) {
        // Only for dialogs built through the single-argument constructor chain, which finds the
        // version text view.
        ui_bocop_dialog_tv_text_version.setText(message);
    }

    public void setMessageGravity(int g) {
        ui_bocop_dialog_tv_text.setGravity(g);
    }

    public void setMessage(int message) {
        setMessage(getContext().getString(message));
    }

    /**
     * A null listener is allowed, and the button still dismisses the dialog when tapped.
     */
    public void setNegativeButton(DialogInterface.OnClickListener listener, String text) {
        ui_bocop_dialog_btn_cancel.setText(text);
        mNegativeListener = listener;
    }

    public void setNegativeButton(DialogInterface.OnClickListener listener, int text) {
        setNegativeButton(listener, getContext().getString(text));
    }

    /**
     * Uses a fixed cancel label in place of a caller-supplied one.
     */
    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        this.setNegativeButton(listener, "取消");
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener, String text) {
        ui_bocop_dialog_btn_confirm.setText(text);
        mPositiveListener = listener;
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener, int text) {
        this.setPositiveButton(listener, getContext().getString(text));
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        this.setPositiveButton(listener, "确定");
    }

    /**
     * 隐藏ui_bocop_dialog_btn_cancel和viewSeparateLine，修改ui_bocop_dialog_btn_confirm布局属性
     */
    public void hideNegativeButton() {
        // With the cancel button and separator gone, the confirm button is given full width, zero
        // margins and centered gravity so that it fills the row.
        ui_bocop_dialog_btn_cancel.setVisibility(View.GONE);
        viewSeparateLine.setVisibility(View.GONE);
        //修改ui_bocop_dialog_btn_confirm布局属性
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setMargins(0, 0, 0, 0);
        ll.gravity = Gravity.CENTER;
        ui_bocop_dialog_btn_confirm.setLayoutParams(ll);
    }

    /**
     * 隐藏ui_bocop_dialog_tv_title，修改ui_bocop_dialog_tv_text布局属性
     */
    public void hideNegativeTitle() {
        // After the title is hidden, the message is centered with a 10 px top margin.
        ui_bocop_dialog_tv_title.setVisibility(View.GONE);

        //修改ui_bocop_dialog_tv_text布局属性
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setMargins(0, 10, 0, 0);
        ll.gravity = Gravity.CENTER;
        ui_bocop_dialog_tv_text.setLayoutParams(ll);
    }


    /**
     * Updates both the local flag read by the content tap handler and the Dialog's own back-key
     * and outside-touch setting.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    /**
     * 版本更新使用：设置滚动条可见
     */
    public void setScrollView() {
        // Needs the single-argument constructor chain, which finds the scroll view. setTextView
        // below reverses this swap.
        ui_bocop_sl_view.setVisibility(View.VISIBLE);  //ui_bocop_sl_view显示,在布局文件中
        ui_bocop_dialog_tv_text.setVisibility(View.GONE);
    }

    /**
     * 设置滚动条不可见
     */
    public void setTextView() {
        ui_bocop_sl_view.setVisibility(View.GONE);
        ui_bocop_dialog_tv_text.setVisibility(View.VISIBLE);
    }

}
