/*
 * Builds color variations from one ARGB int by unpacking and recombining its channels, and
 * replaces a color's alpha.
 */
package drawing;

public abstract class ColorUtils
{

	/**
	 * 创建渐变色数组
	 */
	public static int[] createGradient(int color, int count, int ratio)
	{
		int[] result = new int[count];
		int a = (color >> 24) & 0xff;
		int r = (color >> 16) & 0xff;
		int g = (color >> 8) & 0xff;
		int b = color & 0xff;
		int maxRGB = (g > b) ? Math.max(r, g) : Math.max(r, b);
		for (int i = 0; i < count; i++)
		{
			// d steps by ratio around the largest channel, clamped to 0..255: count 5, ratio 20,
			// max 200 give 160, 180, 200, 220, 240, placed in red, green, blue, red, red.
			int d = Math.max(0, Math.min(0xff, (i - (count / 2)) * ratio + maxRGB));
			if (i == 1)
			{
				result[i] = argb(a, r, d, b);
			}
			else if (i == 2)
			{
				result[i] = argb(a, r, g, d);
			}
			else
			{
				result[i] = argb(a, d, g, b);
			}
		}
		return result;
	}

	public static int withAlpha(int color,int alpha){
		int r = (color >> 16) & 0xff;
		int g = (color >> 8) & 0xff;
		int b = color & 0xff;
		return argb(alpha,r,g,b);
	}

	/**
	 * 合成颜色值
	 */
	private static int argb(int a, int r, int g, int b){
		return a << 24 | (r << 16) | (g << 8) | b;
	}

}
