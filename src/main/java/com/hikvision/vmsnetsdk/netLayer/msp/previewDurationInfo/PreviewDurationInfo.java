/*
 * Plain holder for the preview authority and preview duration ints. Both are 0 until set, and the
 * class does no validation or conversion.
 */
package com.hikvision.vmsnetsdk.netLayer.msp.previewDurationInfo;

/**
 * MSP-预览时长信息
 */
public class PreviewDurationInfo {

    private int previewAuthority;
    
    private int previewDuration;

    public int getPreviewAuthority() {
        return previewAuthority;
    }

    public void setPreviewAuthority(int previewAuthority) {
        this.previewAuthority = previewAuthority;
    }

	public int getPreviewDuration() {
		return previewDuration;
	}

	public void setPreviewDuration(int previewDuration) {
		this.previewDuration = previewDuration;
	}
	
}
