// Stand-in for the SCAR adapter's completion signal (ad adapter, not rebuilt).
package com.unity3d.scar.adapter.common;

public interface nn {
	void b0F06P();
}
