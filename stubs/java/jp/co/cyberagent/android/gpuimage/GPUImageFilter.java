// Stand-in for the GPUImage library's base filter (an OpenGL shader pair). No GL runs here:
// the filter only keeps its shader sources.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
	private final String vertexShader;
	private final String fragmentShader;

	public GPUImageFilter() {
		this(null, null);
	}

	public GPUImageFilter(String vertexShader, String fragmentShader) {
		this.vertexShader = vertexShader;
		this.fragmentShader = fragmentShader;
	}
}
