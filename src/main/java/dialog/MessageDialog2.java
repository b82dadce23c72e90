package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.color.ColorUtils;
import util.DensityUtils;
import util.ResIds;
import util.Styles;
import app.util4.ViewUtils;

public class MessageDialog2 extends CommonBaseDialog {
    public MessageDialog2(Context context, MessageBuilder builder) {
        super(context, builder);
    }

    public static CommonBaseDialog getOrCreate(Activity activity, MessageBuilder builder) {
        final CommonBaseDialog dialog = (CommonBaseDialog) dialogInstances.get(builder.getCacheKey(activity));
        if (dialog == null) {
            return new MessageDialog2(activity, builder);
        }
        return dialog;
    }

    private void bindButtons(View contentView, MessageBuilder builder) {
        View view = contentView.findViewById(ResIds.button_panel);
        if (builder.negativeText != null) {
            TextView button = view.findViewById(ResIds.negative_button);
            button.setTextColor(builder.negativeColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.buttonTextSize);
            button.setText(builder.uppercaseButtons ? builder.negativeText.toUpperCase() : builder.negativeText);
            if (builder.buttonTypeface != null) {
                button.setTypeface(builder.buttonTypeface);
            }
            ViewUtils.setBackground(button, builder.negativeBackground);

            final MessageDialog2 dialog = this;
            button.setOnClickListener(v -> {
                if (builder.negativeListener != null) {
                    builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dialog.dismiss();
                }
            });

            button.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }

        if (builder.neutralText != null) {
            TextView button = view.findViewById(ResIds.neutral_button);
            button.setTextColor(builder.neutralColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.buttonTextSize);
            button.setText(builder.uppercaseButtons ? builder.neutralText.toUpperCase() : builder.neutralText);
            if (builder.buttonTypeface != null) {
                button.setTypeface(builder.buttonTypeface);
            }
            ViewUtils.setBackground(button, builder.neutralBackground);

            final MessageDialog2 dialog = this;
            button.setOnClickListener(v -> {
                if (builder.neutralListener != null) {
                    builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                } else {
                    dialog.dismiss();
                }
            });

            button.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }

        if (builder.positiveText != null) {
            TextView button = view.findViewById(ResIds.positive_button);
            button.setTextColor(builder.positiveColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.buttonTextSize);
            if (builder.buttonTypeface != null) {
                button.setTypeface(builder.buttonTypeface);
            }
            button.setText(builder.uppercaseButtons ? builder.positiveText.toUpperCase() : builder.positiveText);
            ViewUtils.setBackground(button, builder.positiveBackground);

            final MessageDialog2 dialog = this;
            button.setOnClickListener(v -> {
                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            });

            button.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }
    }

    private void bindCustomView(View contentView, MessageBuilder builder) {
        FrameLayout container = contentView.findViewById(ResIds.custom_panel);
        // 设置外边距
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = builder.topMargin;
        params.leftMargin = builder.leftMargin;
        params.rightMargin = builder.rightMargin;
        params.bottomMargin = builder.bottomMargin;
        container.addView(builder.contentView, params);
        container.setVisibility(View.VISIBLE);
    }

    private void bindMessage(View contentView, MessageBuilder builder) {
        TextView messageView = contentView.findViewById(ResIds.message_view);
        messageView.setVisibility(View.VISIBLE);
        messageView.setTextColor(builder.messageColor);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.messageSize);
        messageView.setText(builder.message);
        messageView.setLineSpacing(builder.lineSpacingExtra, builder.lineSpacingMultiplier);
    }

    public static void display(Activity ctx, MessageBuilder builder) {
        if (ctx.isFinishing())
            return;
        CommonBaseDialog dlg = (CommonBaseDialog) dialogInstances.get(builder.getCacheKey(ctx));
        if (dlg == null) {
            dlg = new MessageDialog2(ctx, builder);
        }
        dlg.show();
    }

    @Override
    protected View createContentView(Context context, DialogParams params) {
        MessageBuilder builder = (MessageBuilder) params;
        int layout = builder.valueProvider.getLayoutId(builder);
        if (layout == 0) {
            return new LinearLayout(context);
        }
        View contentView = View.inflate(context, layout, null);
        contentView.setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom);
        if (builder.title != null) {
            bindTitle(contentView, builder);
        }

        if (builder.message != null) {
            bindMessage(contentView, builder);
        }

        if (builder.contentView != null) {
            if (builder.contentView.getParent() != null) {
                ((ViewGroup) builder.contentView.getParent()).removeView(builder.contentView);
            }
            bindCustomView(contentView, builder);
        }

        if (builder.positiveText != null || builder.negativeText != null || builder.neutralText != null) {
            bindButtons(contentView, builder);
        }
        return contentView;
    }

    public void bindTitle(View contentView, MessageBuilder builder) {
        TextView textView = contentView.findViewById(ResIds.title_view);
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(builder.titleColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.titleSize);
        textView.setText(builder.title);
        if (builder.titleTypeface != null) {
            textView.setTypeface(builder.titleTypeface);
        }
    }

    public static class MessageBuilder extends DialogParams {
        // 标题
        public String title;
        public int titleColor;
        public int titleSize;
        public Typeface titleTypeface;

        // 取消按钮
        public String negativeText;
        public int negativeColor;
        public Drawable negativeBackground;
        public DialogInterface.OnClickListener negativeListener;

        // 确定按钮
        public String positiveText;
        public int positiveColor;
        public Drawable positiveBackground;
        public DialogInterface.OnClickListener positiveListener;

        // 中性按钮
        public String neutralText;
        public int neutralColor;
        public Drawable neutralBackground;
        public DialogInterface.OnClickListener neutralListener;
        public float buttonTextSize;
        public Typeface buttonTypeface;

        public View contentView;
        public int topMargin;
        public int bottomMargin;
        public int leftMargin;
        public int rightMargin;

        // 描述
        public String message;
        public int messageColor;
        public float messageSize;
        public float lineSpacingExtra;
        public float lineSpacingMultiplier = 1.2f;

        public MessageBuilder() {
            uppercaseButtons = true;
            roundCorners = true;
            sizeValue = Styles.dialog_message;
        }

        public static MessageBuilder create(Context context) {
            return createWithCancelable(context, false);
        }

        public static MessageBuilder createWithCancelable(Context context, boolean cancelable) {
            MessageBuilder builder = new MessageBuilder();
            builder.paddingTop = DensityUtils.dp2px(context, 24.0F);

            builder.titleSize = DensityUtils.sp2px(context, 20.0F);
            builder.messageSize = DensityUtils.sp2px(context, 16.0F);
            builder.buttonTextSize = DensityUtils.sp2px(context, 14.0F);
            builder.titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            builder.buttonTypeface = Typeface.DEFAULT_BOLD;

            builder.messageColor = 0xFF666666;

            builder.negativeBackground = ColorUtils.createPressedDrawable(Color.TRANSPARENT, 0x1A1A9EF1);
            builder.negativeColor = 0xFF1A9EF1;
            builder.neutralBackground = ColorUtils.createPressedDrawable(Color.TRANSPARENT, 0x1A1A9EF1);
            builder.neutralColor = 0xFF1A9EF1;
            builder.positiveBackground = ColorUtils.createPressedDrawable(Color.TRANSPARENT, 0x1A1A9EF1);
            builder.positiveColor = 0xFF1A9EF1;

            builder.titleColor = Color.BLACK;

            builder.topMargin = 0;
            int margin = DensityUtils.dp2px(context, 24.0F);
            builder.leftMargin = margin;
            builder.rightMargin = margin;
            builder.bottomMargin = margin;

            builder.initDefaults(cancelable);
            return builder;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + ((message == null) ? 0 : message.hashCode());
            result = prime * result + messageColor;
            result = prime * result + ((negativeText == null) ? 0 : negativeText.hashCode());
            result = prime * result + ((neutralText == null) ? 0 : neutralText.hashCode());
            result = prime * result + ((contentView == null) ? 0 : contentView.hashCode());
            result = prime * result + negativeColor;
            result = prime * result + neutralColor;
            result = prime * result + ((positiveText == null) ? 0 : positiveText.hashCode());
            result = prime * result + positiveColor;
            result = prime * result + ((title == null) ? 0 : title.hashCode());
            result = prime * result + titleColor;
            result = prime * result + topMargin;
            result = prime * result + bottomMargin;
            result = prime * result + leftMargin;
            result = prime * result + rightMargin;
            return result;
        }
    }
}
