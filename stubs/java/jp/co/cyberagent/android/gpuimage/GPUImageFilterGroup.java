// Stand-in for the GPUImage library's filter group: keeps its filters in the order they were added.
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
	private final List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

	public void addFilter(GPUImageFilter filter) {
		filters.add(filter);
	}

	public List<GPUImageFilter> getFilters() {
		return filters;
	}
}
