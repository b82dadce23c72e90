/*
 * Runs the audio effects screen: five band sliders, bass and virtualizer knobs, preset and reverb
 * spinners, a music volume slider and an on/off toggle. onCreate reads the stored state from the
 * EqualizerManager singleton and the system music volume, then gives each widget a small listener
 * object built with this activity and an index that tells the widgets apart. The toggle goes
 * through setControlsEnabled, which enables or disables every control and the manager together.
 * Preset save, edit, rename and delete run through chains of dialogs started in onClick and in the
 * two show methods.
 */
package com.zaldaro.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import audio.mp3.music.player.R;

import com.zaldaro.a.PresetAdapter;
import com.zaldaro.activity.base.BaseActivity;
import com.zaldaro.b.Preset;
import com.zaldaro.model.b.PresetStore;
import com.zaldaro.model.equize.EqualizerListener;
import com.zaldaro.model.equize.EqualizerManager;
import com.zaldaro.model.equize.RotatView;
import com.zaldaro.model.equize.VerticalSeekBar;

public class EquizeActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, EqualizerListener {

	private Button saveButton;
	private Button editButton;
	private ImageButton backButton;
	// 音量
	private int maxVolume;
	int currentVolume;
	private RotatView bassKnob;
	private RotatView virtualKnob;
	// 均衡的5个旋钮和对应文字提示
	VerticalSeekBar[] bands;
	private int[] bandIds = new int[] { R.id.bar1, R.id.bar2, R.id.bar3,
			R.id.bar4, R.id.bar5 };
	private int[] labelIds = new int[] { R.id.effect_tv_des1,
			R.id.effect_tv_des2, R.id.effect_tv_des3, R.id.effect_tv_des4,
			R.id.effect_tv_des5 };
	VerticalSeekBar volumeBar;
	TextView[] bandLabels;
	// 效果选项
	Spinner effectSpinner;
	private Spinner reverbSpinner; // 混响选项
	PresetAdapter presetAdapter;
	PresetStore presetStore;
	int presetIndex; // 选中的预置编号
	/**
	 * Top of the equalizer's band level range. It is both the slider offset and the scale for the
	 * band labels, so it must be read before any slider is set up.
	 */
	short maxBandLevel = 0;
	AudioManager audioManager;
	/**
	 * Set only by the onEnabledChanged callback; the views and the manager are switched in
	 * setControlsEnabled instead.
	 */
	boolean enabled = false; // 是否启用均衡
	ToggleButton enableToggle; // 启用开关
	private View enableView;
	private Handler handler = new Handler();
	private ImageView helpButton;

	// 启动均衡的回调函数
	@Override
	public final void onEnabledChanged(boolean enabled) {
		this.enabled = enabled;
	}

	// 当开关启动或者未启动时调用
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setControlsEnabled(isChecked);
	}

	// 显示或者隐藏按钮，调节按键的控制项
	private void setControlsEnabled(boolean enable) {
		// The cover view is shown while the effect is off and removed while it is on. Every field
		// used here must already be assigned, which is why onCreate calls this only after all
		// views are found.
		enableView.setVisibility(enable ? ImageView.GONE : ImageView.VISIBLE);
		for (int i = 0; i < bands.length; i++) {
			bands[i].setEnabled(enable);
		}
		bassKnob.setEnabled(enable);
		virtualKnob.setEnabled(enable);
		effectSpinner.setEnabled(enable);
		editButton.setEnabled(enable);
		saveButton.setEnabled(enable);
		volumeBar.setEnabled(enable);
		reverbSpinner.setEnabled(enable);
		EqualizerManager.getInstance(getApplicationContext()).setEnabled(enable);
	}

	// 更新均衡的5个数据值
	private void updateBands(Preset preset) {
		// The sliders run from 0 to 2 * maxBandLevel, and adding maxBandLevel shifts a signed
		// level into that range. Only the upper bound is used, so a progress of maxBandLevel means
		// a level of 0. With maxBandLevel 1500, a level of -1500 gives progress 0.
		bands[0].setProgress(preset.band1 + maxBandLevel);
		bands[1].setProgress(preset.band2 + maxBandLevel);
		bands[2].setProgress(preset.band3 + maxBandLevel);
		bands[3].setProgress(preset.band4 + maxBandLevel);
		bands[4].setProgress(preset.band5 + maxBandLevel);
		// Labels scale the level to the range -15..15 with integer division, which truncates
		// toward zero. With maxBandLevel 1500, a level of 700 gives 10500 / 1500 = 7, and -1500
		// gives -15.
		bandLabels[0]
				.setText(String.valueOf((preset.band1 * 15 / maxBandLevel)));
		bandLabels[1]
				.setText(String.valueOf((preset.band2 * 15 / maxBandLevel)));
		bandLabels[2]
				.setText(String.valueOf((preset.band3 * 15 / maxBandLevel)));
		bandLabels[3]
				.setText(String.valueOf((preset.band4 * 15 / maxBandLevel)));
		bandLabels[4]
				.setText(String.valueOf((preset.band5 * 15 / maxBandLevel)));
	}

	private void showToast(int resId) {
		Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final View getWallpaperView() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainequze);
		// Any exception stops setup at that point, so the fields assigned after it stay null and
		// the stack trace is only printed.
		try {
			presetStore = new PresetStore();
			presetIndex = EqualizerManager.getInstance(getApplicationContext()).settings.getPresetIndex();
			maxBandLevel = EqualizerManager.getInstance(getApplicationContext()).equalizer.getBandLevelRange()[1];
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 音乐音量最大值
			currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前音乐音量
			backButton = (ImageButton) findViewById(R.id.equize_btn_back);
			backButton.setOnClickListener(this);
			enableToggle = (ToggleButton) findViewById(R.id.equize_toggle);
			// The checked state is set before the listener is attached, so restoring the stored
			// state does not fire onCheckedChanged during setup.
			enableToggle.setChecked(EqualizerManager.getInstance(getApplicationContext()).settings.isEnabled());
			enableToggle.setOnCheckedChangeListener(this);
			saveButton = (Button) findViewById(R.id.equze_btn_save);
			saveButton.setOnClickListener(this);
			editButton = (Button) findViewById(R.id.equze_btn_edit);
			editButton.setOnClickListener(this);
			// bandLabels
			bandLabels = new TextView[labelIds.length];
			for (int i = 0; i < labelIds.length; i++) {
				bandLabels[i] = (TextView) this.findViewById(labelIds[i]);
			}
			// effectSpinner
			effectSpinner = (Spinner) findViewById(R.id.equize_sp_effect);
			effectSpinner.setPrompt(this.getString(R.string.equize_effect_msg));
			presetAdapter = new PresetAdapter(this,	presetStore.getPresets());
			effectSpinner.setAdapter(presetAdapter);
			effectSpinner
					.setOnItemSelectedListener(new EquizeItemSelectedListener(this,
							0));
			// A stored preset index the spinner cannot select is caught here, so the rest of the
			// setup still runs.
			try {
				effectSpinner.setSelection(EqualizerManager.getInstance(getApplicationContext()).settings.getPresetIndex());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The five sliders use listener index 0 to 4, one per band. Each one also reports back
			// to this activity through EqualizerListener.
			bands = new VerticalSeekBar[5];
			for (int i = 0; i < bands.length; i++) {
				bands[i] = (VerticalSeekBar) findViewById(bandIds[i]);
				bands[i].setMax(maxBandLevel * 2);
				bands[i].setOnSeekBarChangeListener(new EquizeSeekBarListener(this, i));
				bands[i].setEqualizerListener(this);
			}
			// This needs the sliders, the labels and maxBandLevel in place. It uses the preset
			// index read once at the start of onCreate.
			updateBands(presetAdapter.getPreset(presetIndex));
			virtualKnob = (RotatView) findViewById(R.id.equize_rv_virtual);
			// The stored strength is multiplied by 1.0 before dividing, so 500 gives 0.5 rather
			// than the integer result 0.
			virtualKnob.setProgress(EqualizerManager.getInstance(getApplicationContext()).settings.getVirtualizerStrength() * 1.0 / 1000);
			virtualKnob.setOnRotateListener(new EquizeRotateListener(
					this, 1));
			volumeBar = (VerticalSeekBar) findViewById(R.id.bar_volum);
			volumeBar.setMax(maxVolume);
			volumeBar.setProgress(currentVolume);
			volumeBar
					.setOnSeekBarChangeListener(new EquizeSeekBarListener(this, 10));
			bassKnob = (RotatView) findViewById(R.id.equize_rv_bass);
			bassKnob.setProgress( EqualizerManager.getInstance(getApplicationContext()).settings.getBassStrength() * 1.0 / 1000 );
			bassKnob.setOnRotateListener(new EquizeRotateListener(
					this, 0));
			reverbSpinner = (Spinner) findViewById(R.id.equize_sp_reverb);
			// The stored reverb is applied to the manager directly, apart from the spinner
			// selection set below.
			EqualizerManager.getInstance(getApplicationContext()).setReverb(EqualizerManager.getInstance(getApplicationContext()).settings.getReverbIndex());
			reverbSpinner
					.setOnItemSelectedListener(new EquizeItemSelectedListener(
							this, 1));
			reverbSpinner.setSelection(EqualizerManager.getInstance(getApplicationContext()).settings.getReverbIndex());
			enableView = findViewById(R.id.equize_enable_view);
			helpButton = (ImageView) findViewById(R.id.equize_help);
			helpButton.setOnClickListener(this);

			// Called last because it touches every control assigned above.
			setControlsEnabled(EqualizerManager.getInstance(getApplicationContext()).settings.isEnabled());
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.equize_help:
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.help))
					.setCancelable(true)
					.setMessage(getString(R.string.equize_failed_tip))
					.setPositiveButton(getString(R.string.ok),
							new EquizeHelpClickListener(this))
					.create().show();
			break;
		case R.id.equize_btn_back:
			onBackPressed();
			break;
		case R.id.equze_btn_save:
			// The text field is handed to the confirm listener so the typed name can be read when
			// OK is pressed.
			EditText saveEditText = new EditText(this);
			new AlertDialog.Builder(this).setTitle(getString(R.string.equize_save))
					.setCancelable(true)
					.setView(saveEditText)
					.setPositiveButton(getString(R.string.ok),
							new EquizeSaveClickListener(this, saveEditText))
					.setNegativeButton(getString(R.string.cancel), null)
					.create().show();
			break;
		case R.id.equze_btn_edit:
			ListView listView = new ListView(this);
			// The dialog is built before the adapter and listener because the item listener
			// receives it. Only the presets from getEditablePresets are listed.
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.equize_edit))
					.setCancelable(true).setView(listView).create();
			PresetAdapter editAdapter = new PresetAdapter(this, presetStore.getEditablePresets());
			listView.setAdapter(editAdapter);
			listView.setOnItemClickListener(new EquizeEditItemClickListener(this,
					dialog, editAdapter));
			dialog.show();
			break;
		}
	}

	/**
	 * Second step of editing. Rename is always offered, while delete is wired only when
	 * customPreset is true; otherwise delete is removed and the divider hidden.
	 */
	protected final void showEditDialog(Preset preset, boolean customPreset) {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.equize_edit_view, null);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.equize_edit)).setCancelable(true)
				.setView(dialogView).create();
		// 重命名
		dialogView.findViewById(R.id.equize_edit_rename).setOnClickListener(
				new EquizeRenameClickListener(this, dialog, preset));
		// 删除
		if (customPreset) {
			dialogView.findViewById(R.id.equize_edit_delete)
					.setOnClickListener(
							new EquizeDeleteClickListener(this, dialog, preset));
		} else {
			dialogView.findViewById(R.id.equize_edit_delete).setVisibility(
					View.GONE);
			dialogView.findViewById(R.id.equize_edit_divider).setVisibility(
					View.INVISIBLE);
		}
		dialog.show();
	}

	protected final void showRenameDialog(Preset preset) {
		EditText editText = new EditText(this);
		// The field starts with the current name, and the confirm listener gets both the field and
		// the preset.
		editText.setText(preset.name);
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.equize_edit_rename))
				.setCancelable(true).setView(editText)
				.setPositiveButton(getString(R.string.ok),
						new EquizeRenameConfirmListener(this, editText, preset))
				.setNegativeButton(getString(R.string.cancel), null).create()
				.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The base class handles the key first, and its result is returned unchanged.
		boolean result = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				// 物理音量键修改虚拟滑杆
				handler.postDelayed(
						new EquizeVolumeSyncRunnable(
								this), 100);
		}
		return result;
	}

	@Override
	protected void onPause() {
		// Adds nothing beyond the base class; settings are not saved here.
		super.onPause();
	}
}
