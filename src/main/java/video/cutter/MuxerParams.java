/*
 * Records, for audio and video, the track index inside the extractor and the index the muxer
 * returned for it, plus the byte size of the one sample buffer shared by both copy loops. An index
 * of -1 means the track was never set.
 */
package video.cutter;

/**
 * 存放用于音视频混合器的属性
 */

class MuxerParams {

	/**
	 * 音频轨道在MediaExtractor中标识
	 */
	private int audioExtractorIndex = -1;

	/**
	 * 视频轨道在MediaExtractor中标识
	 */
	private int videoExtractorIndex = -1;

	/**
	 * 音频轨道在MediaMuxer中标识
	 */
	private int audioMuxerIndex = -1;

	/**
	 * 视频轨道在MediaMuxer中标识
	 */
	private int videoMuxerIndex = -1;

	/**
	 * This is the minimum size, and it only grows through enlargeBufferSize.
	 */
	private int bufferSize = 1024;

	public int getAudioExtractorIndex() {
		return audioExtractorIndex;
	}

	public int getAudioMuxerIndex() {
		return audioMuxerIndex;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public int getVideoExtractorIndex() {
		return videoExtractorIndex;
	}

	public int getVideoMuxerIndex() {
		return videoMuxerIndex;
	}

	/**
	 * Both indices must be set before samples can be copied, so one index alone still counts as no
	 * audio; hasVideo applies the same rule.
	 */
	public boolean hasAudio() {
		return audioExtractorIndex != -1 && audioMuxerIndex != -1;
	}

	public boolean hasVideo() {
		return videoMuxerIndex != -1 && videoExtractorIndex != -1;
	}

	public void setAudioExtractorIndex(int audioExtractorIndex) {
		this.audioExtractorIndex = audioExtractorIndex;
	}

	public void setAudioMuxerIndex(int audioMuxerIndex) {
		this.audioMuxerIndex = audioMuxerIndex;
	}

	/**
	 * Keeps the largest size offered, so the buffer fits the biggest sample bound of any track;
	 * smaller values are ignored. E.g. offers of 4096 then 2000 leave 4096.
	 */
	public void enlargeBufferSize(int bufferSize) {
		if (bufferSize > this.bufferSize)
			this.bufferSize = bufferSize;
	}

	public void setVideoExtractorIndex(int videoExtractorIndex) {
		this.videoExtractorIndex = videoExtractorIndex;
	}

	public void setVideoMuxerIndex(int videoMuxerIndex) {
		this.videoMuxerIndex = videoMuxerIndex;
	}

	@Override
	public String toString() {
		return "MuxerParams{" +
				"audioExtractorIndex=" + audioExtractorIndex +
				", videoExtractorIndex=" + videoExtractorIndex +
				", audioMuxerIndex=" + audioMuxerIndex +
				", videoMuxerIndex=" + videoMuxerIndex +
				", bufferSize=" + bufferSize +
				'}';
	}
}
