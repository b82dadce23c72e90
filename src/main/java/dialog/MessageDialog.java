/*
 * Builds a message dialog on top of CommonBaseDialog, assembling a vertical list of parts: an
 * optional title with a divider, an optional message, an optional caller-supplied view, and a row
 * of up to two buttons. Each part is added only when its text or view is set, and always in that
 * order. showDialog reuses a dialog already registered under the params' cache key, or else
 * creates one; the new dialog registers itself during construction.
 * MessageDialogParams.createWithStyle fills in colors and pixel sizes and then applies the base
 * mode defaults.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.color.ColorUtils;
import util.DensityUtils;

/**
 * @ClassName MessageDialog
 * @Description 消息对话框，继承自统一对话框基类
 * 负责协调各个组成部分的布局和显示
 */
public class MessageDialog extends CommonBaseDialog{

    /**
     * 创建消息对话框实例
     */
    public MessageDialog(Context context, MessageDialogParams params) {
        // The base constructor calls createContentView before this constructor returns, so the
        // whole layout is built during construction.
        super(context, params);
    }

    /**
     * 创建并返回对话框的内容视图
     *
     * 该方法负责构建对话框的完整布局结构，包括：
     * - 标题区域（当提供标题文本时）
     * - 消息内容区域（当提供消息文本时）
     * - 自定义视图区域（当提供自定义视图时）
     * - 按钮区域（当提供按钮文本时）
     *
     * @param context 应用程序上下文，用于创建UI组件
     * @param params 对话框参数配置对象，包含样式、文本和行为设置
     * @return 构建好的对话框内容视图
     */
    @Override
    protected View createContentView(Context context, DialogParams params) {
        // The cast holds because the only constructor accepts a MessageDialogParams and hands it
        // to the base constructor.
        MessageDialogParams p = (MessageDialogParams) params;
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // The padding fields are not set by createWithStyle, so they are 0 unless a caller assigns
        // them.
        contentView.setPadding(p.paddingLeft, p.paddingTop, p.paddingRight, p.paddingBottom);

        // 添加标题（如果存在）
        if (p.titleText != null) {
            // A null title skips both the title text and its divider.
            addTitle(context, p, contentView);
        }

        // 添加消息内容（如果存在）
        if (p.messageText != null) {
            addMessage(context, p, contentView);
        }

        // 添加自定义视图（如果存在）
        if (p.customView != null) {
            // 解除自定义视图与之前父容器的关联（如果有）
            if ((p.customView).getParent() != null) {
                ((ViewGroup) p.customView.getParent()).removeView(p.customView);
            }
            // The caller's view gets margins equal to the dialog's horizontal and vertical
            // padding.
            addCustomView(context, p, contentView);
        }

        // 添加按钮（如果至少有一个按钮文本存在）
        if (p.secondButtonText != null || p.firstButtonText != null) {
            // One button text is enough to show the row; a single button then takes the full
            // width.
            addButtons(context, p, contentView);
        }

        return contentView;

    }

    /**
     * The title is a fixed 50 dp row showing at most two lines, followed by a 1 dp divider in
     * titleDividerColor.
     */
    public void addTitle(Context context, MessageDialogParams p, LinearLayout contentView) {

        TextView tv = new TextView(context);
        tv.setTextColor(p.titleColor);
        // Sizes in params are pixel values, so the text size is set with COMPLEX_UNIT_PX.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.titleTextSize);
        tv.setText(p.titleText);
        tv.setMaxLines(2);
        tv.setBackgroundColor(p.titleBackground);
        tv.setGravity(Gravity.CENTER_VERTICAL);

        int h = p.horizontalPadding;
        tv.setPadding(h, 0, h, 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp(context, 50f));
        contentView.addView(tv, lp);

        View div = new View(context);
        div.setBackgroundColor(p.titleDividerColor);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp(context, 1f));
        contentView.addView(div, lp);
    }

    /**
     * The message view wraps its text height and is padded with the shared horizontal and vertical
     * paddings.
     */
    private void addMessage(Context context, MessageDialogParams p, LinearLayout contentView) {

        TextView tv = new TextView(context);
        tv.setTextColor(p.messageColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.messageTextSize);
        tv.setText(p.messageText);
        tv.setBackgroundColor(p.messageBackground);
        // verticalPadding is not set by createWithStyle, so the message has no top or bottom
        // padding unless a caller sets it.
        tv.setPadding(p.horizontalPadding, p.verticalPadding, p.horizontalPadding, p.verticalPadding);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.addView(tv, lp);
    }

    /**
     * 添加自定义视图
     *
     * @param context 上下文对象
     * @param params 对话框参数配置对象
     * @param contentView 内容容器视图
     */
    private void addCustomView(Context context, MessageDialogParams params, LinearLayout contentView) {
        // 设置布局参数：占据全部宽度，高度根据内容自适应
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置上下边距
        lp.topMargin = lp.bottomMargin = params.verticalPadding;
        // 设置左右边距
        lp.rightMargin = lp.leftMargin = params.horizontalPadding;
        // 将自定义视图添加到内容容器中
        contentView.addView(params.customView, lp);
    }

    /**
     * 添加按钮到内容视图中
     * @param context 上下文对象
     * @param p 消息对话框参数
     * @param contentView 内容布局容器
     */
    private void addButtons(Context context, MessageDialogParams p, LinearLayout contentView) {
        // 添加按钮上方的分隔线
        View div = new View(context);
        div.setBackgroundColor(p.buttonDividerColor);
        // The divider above the buttons is 1 raw pixel, unlike the title divider, which is 1 dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        contentView.addView(div, lp);

        // 创建水平方向的按钮容器
        LinearLayout llButtons = new LinearLayout(context);
        // The button row is a fixed 46 dp high.
        llButtons.setOrientation(LinearLayout.HORIZONTAL);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp(context, 46f));
        // 按钮均分可用宽度
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // A width of 0 with weight 1 splits the row evenly; with two buttons and the 1 px divider,
        // each button gets half of the remaining width.
        buttonLp.weight = 1;
        //第一个按钮
        if (p.firstButtonText != null) {
            TextView btn = new TextView(context);
            btn.setTextColor(p.firstButtonTextColor);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.buttonTextSize);
            // The no-argument toUpperCase uses the device's default locale.
            btn.setText(p.uppercaseButtons ? p.firstButtonText.toUpperCase() : p.firstButtonText);
            btn.setSingleLine();
            btn.setBackgroundDrawable(p.firstButtonBackground);
            btn.setGravity(Gravity.CENTER);
            btn.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When a listener is set, the dialog is not dismissed automatically; the
                    // listener must call dismiss itself if it wants the dialog closed.
                    if (p.firstButtonListener != null) {
                        // The first button reports BUTTON_POSITIVE and the second BUTTON_NEGATIVE,
                        // whatever their labels say.
                        p.firstButtonListener.onClick(MessageDialog.this, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dismiss();
                    }
                }
            });

            llButtons.addView(btn, buttonLp);
            //按钮中间的分隔线
            if (p.secondButtonText != null) {
                // The vertical divider is added only when both buttons exist, which keeps it
                // between them.
                View ver = new View(context);
                ver.setBackgroundColor(p.buttonDividerColor);
                LinearLayout.LayoutParams verlp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                llButtons.addView(ver, verlp);
            }
        }

        //第二个按钮
        if (p.secondButtonText != null) {
            TextView btn = new TextView(context);
            btn.setTextColor(p.secondButtonTextColor);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.buttonTextSize);
            btn.setText(p.uppercaseButtons ? p.secondButtonText.toUpperCase() : p.secondButtonText);
            btn.setSingleLine();
            btn.setBackgroundDrawable(p.secondButtonBackground);
            btn.setGravity(Gravity.CENTER);
            btn.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (p.secondButtonListener != null) {
                        // The second button falls back to dismiss in the same way when it has no
                        // listener.
                        p.secondButtonListener.onClick(MessageDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dismiss();
                    }
                }
            });

            llButtons.addView(btn, buttonLp);
        }
        //按钮容器添加
        contentView.addView(llButtons, lp);
    }

    /**
     * 显示消息对话框的静态方法
     * 该方法负责检查并复用现有的对话框实例，避免重复创建
     * 如果不存在匹配的对话框，则创建新的实例并显示
     *
     * @param activity 当前Activity，用于获取对话框关联的上下文
     * @param params 消息对话框参数，包含对话框的配置信息
     */
    public static void showDialog(Activity activity, MessageDialogParams params) {
        // 检查Activity是否正在结束，是则直接返回
        if (activity.isFinishing()) {
            // A finishing activity gets no dialog, and nothing is created or registered in the
            // map.
            return;
        }

        // 尝试从缓存中获取已存在的对话框实例
        CommonBaseDialog dialog = (CommonBaseDialog) dialogInstances.get(params.getCacheKey(activity));

        // 如果缓存中不存在对话框，则创建新的实例
        if (dialog == null) {
            // The constructor registers the new dialog under the same key, so a later call with
            // these params finds and reuses it; a reused dialog keeps the content it was built
            // with.
            dialog = new MessageDialog(activity, params);
        }

        // show() also runs on a reused instance, so window attributes are applied again and the
        // show listener fires again.
        dialog.show();

    }

    /**
     * 消息对话框的参数配置类
     * 包含对话框显示所需的所有配置参数
     */
    public static class MessageDialogParams extends DialogParams {
        /** 按钮分隔线颜色 */
        public int buttonDividerColor;

        /** 标题相关配置 */
        public int titleTextSize;    // 标题文字大小
        public int titleBackground;  // 标题背景颜色
        public int titleColor;       // 标题文字颜色
        public String titleText;     // 标题文本内容
        public int titleDividerColor; // 标题分隔线颜色

        /** 消息内容相关配置 */
        public float messageTextSize; // 消息文字大小
        public int messageBackground; // 消息背景颜色
        public int messageColor;      // 消息文字颜色
        public String messageText;    // 消息文本内容

        /** 按钮相关配置 */
        public float buttonTextSize;            // 按钮文字大小
        public Drawable firstButtonBackground;  // 第一个按钮背景
        public Drawable secondButtonBackground; // 第二个按钮背景
        public int firstButtonTextColor;        // 第一个按钮文字颜色
        public int secondButtonTextColor;       // 第二个按钮文字颜色
        public String firstButtonText;          // 第一个按钮文本
        public String secondButtonText;         // 第二个按钮文本
        public DialogInterface.OnClickListener firstButtonListener;  // 第一个按钮点击事件监听器
        public DialogInterface.OnClickListener secondButtonListener; // 第二个按钮点击事件监听器

        /** 间距配置 */
        public int horizontalPadding; // 水平间距
        public int verticalPadding;   // 垂直间距

        /** 自定义视图 */
        public View customView;       // 自定义视图内容

        /**
         * 创建默认的消息对话框参数配置（居中显示）
         *
         * @param context 上下文环境，用于获取屏幕密度信息进行尺寸转换
         * @return 配置好的默认消息对话框参数
         */
        public static MessageDialogParams create(Context context) {
            // The plain factory always produces the centered, non-bottom-sheet style.
            return createWithStyle(context, false);
        }

        /**
         * 创建带样式的消息对话框参数配置
         *
         * 该方法根据传入的样式参数创建对应风格的对话框配置，并设置各项默认参数
         * 包括文本大小、颜色、背景、按钮样式、边距等
         *
         * @param context 应用程序上下文，用于获取尺寸资源
         * @param bottomSheetMode 是否为底部弹出模式。true: 底部弹出，false: 居中显示
         * @return MessageDialogParams 配置完整的消息对话框参数对象
         */
        public static MessageDialogParams createWithStyle(Context context, boolean bottomSheetMode) {
            MessageDialogParams p = new MessageDialogParams();

            // 设置默认样式参数
            p.buttonDividerColor = 0x60A3A3A3;
            // DensityUtils converts the sp and dp values to pixel sizes, which the add methods
            // later apply as pixel sizes.
            p.titleTextSize = DensityUtils.sp(context, 20f);
            p.messageTextSize = DensityUtils.sp(context, 16f);
            p.buttonTextSize = DensityUtils.sp(context, 18f);
            p.horizontalPadding = DensityUtils.dp(context, 12f);
            p.messageBackground = Color.WHITE;
            p.messageColor = 0xFF3B3B3B;
            p.firstButtonBackground = ColorUtils.createBackground(0, 0x1A000000);
            p.firstButtonTextColor = 0xFF4995F3;
            p.secondButtonBackground = ColorUtils.createBackground(0, 0x1A000000);
            p.secondButtonTextColor = 0xFF4995F3;
            p.titleBackground = Color.WHITE;
            p.titleDividerColor = 0xFF4995F3;
            p.titleColor = 0xFF4995F3;
            // initDefaults runs last and sets the mode-dependent fields (width, height, theme,
            // animations, cancel flags, dim, background); the style values set above are fields it
            // does not touch, so they survive.
            p.initDefaults(bottomSheetMode);

            // Callers adjust the returned object, such as texts and listeners, before passing it
            // to showDialog or the constructor.
            return p;
        }
    }
}
