/*
 * Binds one camera row in a camera list: the name, a check mark and the text colour. The colour is
 * settled in layers, and each later rule overrides the earlier one. First comes white or black
 * from the current-camera flag. Then the c_ee9861 colour and the check mark when the serial
 * matches the playing camera. Last comes a dimmed colour for cameras with a non-zero permission in
 * delay-recording mode.
 */
package com.sohu.sohuipc.rtpplayer.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.CameraModel;
import com.sohu.sohuipc.player.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.sohuipc.rtpplayer.model.enums.RtpPlayerType;
import com.sohu.sohuipc.rtpplayer.model.playerdata.RtpPlayerInputData;

public class RtpCameraItemHolder extends BaseRecyclerViewHolder {

	private TextView textCameraName;
	private ImageView checkMark;
	private Context mContext;
	private View divider;

	public RtpCameraItemHolder(View itemView, Context context) {
		super(itemView);
		this.mContext = context;
		textCameraName = (TextView) itemView
				.findViewById(R.id.tv_rtp_camera_name);
		checkMark = (ImageView) itemView.findViewById(R.id.iv_rtp_checkmark);
	}

	@Override
	protected void bind(Object... args) {
		// Expected argument order is CameraModel, RtpPlayerInputData, then a Boolean flag; any
		// other order throws ClassCastException.
		CameraModel model = (CameraModel) args[0];
		RtpPlayerInputData data = (RtpPlayerInputData) args[1];
		boolean isCurrentCamera = (boolean) args[2];

		textCameraName.setText(model.getCamera_name());
		if (isCurrentCamera) {
			textCameraName.setTextColor(mContext.getResources().getColor(
					R.color.white));
		} else {
			textCameraName.setTextColor(mContext.getResources().getColor(
					R.color.black));
		}
		// The match is by serial number: the row's sn must equal the sn of the input data's camera
		// setting model. A blank serial never matches.
		if (model != null && data != null && StringUtils.isNotBlank(model.getSn())
				&& model.getSn().equals(data.getCameraSettingModel().getSn())) {
			checkMark.setVisibility(View.VISIBLE);
			textCameraName.setTextColor(mContext.getResources().getColor(
					R.color.c_ee9861));
		} else {
			checkMark.setVisibility(View.GONE);
		}
		// In delay-recording mode a non-zero permission overrides the match. The check mark is
		// hidden and the text takes the 50% transparent form of the base colour, e.g.
		// white_transparent_50 when the flag is true.
		if (data.getRtpPlayerType() == RtpPlayerType.PLAYER_TYPE_RTP_DELAY) {
			if (model.getPermisson() != 0) {
				checkMark.setVisibility(View.GONE);
				int colorId = isCurrentCamera ? R.color.white_transparent_50
						: R.color.black_transparent_50;
				textCameraName.setTextColor(mContext.getResources().getColor(
						colorId));
			}
		}
	}
}
