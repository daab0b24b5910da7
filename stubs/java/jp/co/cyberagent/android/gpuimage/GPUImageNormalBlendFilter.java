// Stand-in for the GPUImage library's normal blend filter; its bitmap is drawn over the image.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageNormalBlendFilter extends GPUImageTwoInputFilter {
}
