// Stand-in for the GPUImage library's overlay blend filter; its bitmap is the overlay.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
}
