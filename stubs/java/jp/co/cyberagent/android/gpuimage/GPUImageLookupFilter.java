// Stand-in for the GPUImage library's lookup (color table) filter; its bitmap is the lookup table.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
}
