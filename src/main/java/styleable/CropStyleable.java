/*
 * The styleables of the app's custom views: for each view, the attributes that its constructor
 * reads from obtainStyledAttributes or obtainAttributes. The views read them by position, so each
 * <declare-styleable> in res/values lists its attributes in the order given here (aapt keeps that
 * order for attributes first declared there). Every attribute is named with its view's prefix.
 */
package styleable;

import audio.mp3.music.player.R;

public final class CropStyleable {

    private CropStyleable() {
    }

    /**
     * UCropView: 0 ucrop_aspect_ratio_x (float), 1 ucrop_aspect_ratio_y (float),
     * 2 ucrop_circle_dimmed_layer (boolean), 3 ucrop_dimmed_color (color), 4 ucrop_frame_color
     * (color), 5 ucrop_frame_stroke_size (dimension), 6 ucrop_grid_color (color),
     * 7 ucrop_grid_column_count (integer), 8 ucrop_grid_row_count (integer),
     * 9 ucrop_grid_stroke_size (dimension), 10 ucrop_show_frame (boolean), 11 ucrop_show_grid
     * (boolean).
     */
    public static final int[] cropViewAttrs = R.styleable.UCropView;

    /**
     * VideoCutRangeView: 0 crv_small_thumb (reference), 1 crv_thumb (reference), 2 crv_handle_width
     * (dimension), 3 crv_handle_spacing (dimension), 4 crv_mask_color (color), 5 crv_indicator_color
     * (color), 6 crv_indicator_width (dimension), 7 crv_border_color (color), 8 crv_border_width
     * (dimension), 9 crv_large_thumb (reference).
     */
    public static final int[] cutRangeView = R.styleable.VideoCutRangeView;

    /**
     * ColorSelectView: 0 csv_check_icon (reference), 1 csv_check_size (dimension), 2 csv_circle_size
     * (dimension).
     */
    public static final int[] colorSelectAttrs = R.styleable.ColorSelectView;

    /**
     * StepSeekBar (both views of that name): 0 ssb_step_size (integer), 1 ssb_background_thumb
     * (reference), 2 ssb_max (integer), 3 ssb_progress (integer), 4 ssb_progress_drawable
     * (reference), 5 ssb_track_height (dimension), 6 ssb_fixed_width (dimension), 7 ssb_aspect_ratio
     * (float), 8 ssb_step_thumb (reference), 9 ssb_thumb_size (dimension).
     */
    public static final int[] stepSeekBarAttrs = R.styleable.StepSeekBar;

    /** MaskImageView: 0 miv_mask_color (color). */
    public static final int[] MaskImageView = R.styleable.MaskImageView;

    /**
     * RotateStepBar2's rsb_* attributes; RotateStepBar2 reads them through the
     * R.styleable.RotateStepBar2_rsb_* indices, because aapt orders them by name.
     */
    public static final int[] rotateStepBar = R.styleable.RotateStepBar2;

    /** SingleSelectGroup: 0 ssg_select_mode (integer). */
    public static final int[] SINGLE_SELECT_GROUP = R.styleable.SingleSelectGroup;

    /**
     * VerticalItemView: 0 viv_icon (reference), 1 viv_icon_size (dimension), 2 viv_text_gap
     * (dimension), 3 viv_text (string), 4 viv_text_size (dimension), 5 viv_text_color (color).
     */
    public static final int[] VERTICAL_ITEM_VIEW = R.styleable.VerticalItemView;

    /** UniformRadiusImageView: 0 uriv_radius (dimension), 1 uriv_clip_shape (integer). */
    public static final int[] UNIFORM_RADIUS_IMAGE_VIEW = R.styleable.UniformRadiusImageView;

    /**
     * PreferenceItemView: 0 piv_icon (reference), 1 piv_default_value (boolean), 2 piv_pref_name
     * (string), 3 piv_key (string), 4 piv_summary_off (string), 5 piv_summary_on (string), 6 piv_title
     * (string).
     */
    public static final int[] preferenceItem = R.styleable.PreferenceItemView;

    /**
     * VideoAutoClearEditText: 0 vacet_clear_icon (reference), 1 vacet_edit_start_padding
     * (dimension), 2 vacet_icon_margin (dimension), 3 vacet_icon_size (dimension).
     */
    public static final int[] VideoAutoClearEditText = R.styleable.VideoAutoClearEditText;

    /** PlaySettingItemView: 0 psiv_icon (reference), 1 psiv_text (reference). */
    public static final int[] PlaySettingItemView = R.styleable.PlaySettingItemView;

    /**
     * VideoSeekBar: 0 vsb_background (reference), 1 vsb_thumb_pressed_overlay (reference),
     * 2 vsb_click_directly (boolean), 3 vsb_show_ticks (boolean), 4 vsb_half_scale_thumb (boolean),
     * 5 vsb_thumb_scale (float), 6 vsb_secondary_progress (integer), 7 vsb_vertical (boolean),
     * 8 vsb_max (integer), 9 vsb_min (integer), 10 vsb_progress (integer), 11 vsb_progress_drawable
     * (reference), 12 vsb_track_thickness (dimension), 13 vsb_tick_drawable (reference), 14 vsb_thumb
     * (reference), 15 vsb_thumb_overlay (reference); 0, 6, 9 and 13 are not read.
     */
    public static final int[] l = R.styleable.VideoSeekBar;

    /**
     * VideoCustomRoundAngleImageView: 0 vcraiv_corner_radius_y (dimension, not read),
     * 1 vcraiv_corner_radius (dimension).
     */
    public static final int[] VideoCustomRoundAngleImageView = R.styleable.VideoCustomRoundAngleImageView;

    /**
     * PatternLockView: 0 plv_path_color, 1 plv_normal_color, 2 plv_arrow_error_color,
     * 3 plv_error_fill_color, 4 plv_line_error_color, 5 plv_error_color (colors), 6 plv_show_arrows
     * (boolean), 7 plv_line_color (color), 8 plv_min_length (integer), 9 plv_grid_size (integer),
     * 10 plv_selected_fill_color, 11 plv_selected_color (colors).
     */
    public static final int[] PatternLockView = R.styleable.PatternLockView;

    /** EdgeTransparentView: 0 etv_edges (flags), 1 etv_fade_length (dimension). */
    public static final int[] EdgeTransparentView = R.styleable.EdgeTransparentView;

    /**
     * MainGridItemView: 0 mgiv_description (string), 1 mgiv_image (reference), 2 mgiv_name
     * (string).
     */
    public static final int[] MainGridItemView = R.styleable.MainGridItemView;

    /**
     * CircleProgressView: 0 cpv_track_color (color), 1 cpv_max (integer), 2 cpv_progress (integer),
     * 3 cpv_progress_color (color), 4 cpv_stroke_width (dimension).
     */
    public static final int[] CircleProgressView = R.styleable.CircleProgressView;

    /**
     * MusicTabLayout: twelve attributes, of which only 11 mtl_indicator_height (dimension) is read;
     * 0 to 10 are mtl_tab_0 to mtl_tab_10, kept so that the height has its position.
     */
    public static final int[] musicTabLayout = R.styleable.MusicTabLayout;

    /**
     * MaskTextView: 0 mtv_mask_color (color, not read), 1 mtv_margin_top (dimension),
     * 2 mtv_title_margin_bottom (dimension), 3 mtv_title_margin_start (dimension).
     */
    public static final int[] MaskTextView = R.styleable.MaskTextView;

    /** RoundRectIndicatorView: 0 rriv_radius (dimension), 1 rriv_spacing (dimension). */
    public static final int[] roundRectIndicatorAttrs = R.styleable.RoundRectIndicatorView;

    /** AlbumSquareFramelayout: 0 asf_scale (float). */
    public static final int[] AlbumSquareFramelayout = R.styleable.AlbumSquareFramelayout;
}
