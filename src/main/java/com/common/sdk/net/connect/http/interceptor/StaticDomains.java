package com.common.sdk.net.connect.http.interceptor;

import android.net.Uri;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StaticDomains {
	private static final String FORMAL_STATIC_DOMAIN_API_TV = "http://static.videoservice.example";
	private static final String DOMAIN_2_REPLACE = "http://api.videoservice.example";

	/**
	 * Path fragments are checked in insertion order with String.contains, so a fragment may match
	 * anywhere in the URL, query string included; the list is filled once in the static block and
	 * only read afterwards.
	 */
	private static List<String> staticReplaceList = new ArrayList<String>();

	static {
		staticReplaceList.add("/mobile_user/sdk/get.json");
		staticReplaceList.add("/mobile_user/soversion/checkver.json");
		staticReplaceList.add("/mobile_user/version/checkver.json");
		staticReplaceList.add("/v4/mobile/feeling/list.json");
		staticReplaceList.add("/v4/mobile/share/aids.json");
		staticReplaceList.add("/v4/mobile/clarity/config.json");
		staticReplaceList.add("/v4/mobile/subject/api/list");
		staticReplaceList.add("/v4/mobile/intervene/hotkey.json");
		staticReplaceList.add("/v4/mobile/subject/html/list");
		staticReplaceList.add("/v5/mobile/classificationScreening/list.json");
		staticReplaceList.add("/v6/mobile/h5/helpList.json");
		staticReplaceList.add("/v4/mobile/coldStart/list.json");
		staticReplaceList.add("/v6/mobile/h5/helpContentList.json");
		staticReplaceList.add("/v4/mobile/hotApp/list.json");
		staticReplaceList.add("/v5/mobile/channel/list.json");
		staticReplaceList.add("/v4/mobile/searcher/hot.json");
		staticReplaceList.add("/v4/mobile/star/top.json");
		staticReplaceList.add("/v5/mobile/channelPageData/list.json");
		// Fragments overlap: this one is also contained in "/v4/mobile/channel/list.json", which
		// does no harm because any match leads to the same rewrite.
		staticReplaceList.add("/mobile/channel/list.json");
		staticReplaceList.add("/v4/mobile/widget/list.json");
		staticReplaceList.add("/mobile/loading/list.json");
		staticReplaceList.add("/v4/mobile/stream/ad");
		staticReplaceList.add("/v4/mobile/channel/list.json");
		staticReplaceList.add("/v5/mobile/homePage/list.json");
		staticReplaceList.add("/v6/mobile/classificationScreening/list.json");
		staticReplaceList.add("/mobile/column/list.json");
		staticReplaceList.add("/v4/mobile/searcher/hotList.json");
		staticReplaceList.add("/v4/mobile/channelPageData/list.json");
		staticReplaceList.add("/v4/mobile/activity.json");
		staticReplaceList.add("/v4/mobile/plugin/list.json");
		staticReplaceList.add("/v4/mobile/column/list.json");
		staticReplaceList.add("/v4/mobile/loading/list.json");
		staticReplaceList.add("/v4/mobile/adv.json");
		staticReplaceList.add("/mobile/video/list.json");
		staticReplaceList.add("/v6/mobile/channel/list.json");
		staticReplaceList.add("/v4/mobile/control/switch.json");
		staticReplaceList.add("/mobile/control/switch.json");
		staticReplaceList.add("/v6/mobile/channelPageData/list.json");
		staticReplaceList.add("/v6/mobile/h5/list.json");
		staticReplaceList.add("/v4/mobile/video/list.json");

		//tag
		staticReplaceList.add("/v4/tag/video/tags/");
		// Entries ending in "/" act as path prefixes that match whatever id or file follows, e.g.
		// "/v4/video/pgc/rank/123.json".
		staticReplaceList.add("/v4/video/pgc/rank/");

		//user
		staticReplaceList.add("/v4/user/info/");
		staticReplaceList.add("/v4/user/list.json");
		staticReplaceList.add("/v4/user/recommend/pgc.json");
		staticReplaceList.add("/v4/user/album.json");
		staticReplaceList.add("/v4/user/video.json");

		staticReplaceList.add("/v4/tag/album/tags/");
		staticReplaceList.add("/v4/search/hots.json");
		staticReplaceList.add("/v4/program/");
		staticReplaceList.add("/v4/search/black_tv_list");
		staticReplaceList.add("/v4/search/channel/hot");
		staticReplaceList.add("/v4/album/videos/");
		staticReplaceList.add("/v4/album/trailers/");
		staticReplaceList.add("/v4/album/zongyi/");

		//star
		staticReplaceList.add("/v4/star/fans_ranks.json");
		staticReplaceList.add("/v4/star/praise_info.json");
		staticReplaceList.add("/v4/star/works/video.json");
		staticReplaceList.add("/v4/star/info/");
		staticReplaceList.add("/v4/star/ranks.json");
		staticReplaceList.add("/v4/star/works/album.json");
		staticReplaceList.add("/v4/star/work/stars.json");

		staticReplaceList.add("/v4/search/top.json");
		staticReplaceList.add("/v4/album/batch/latest.json");
		staticReplaceList.add("/v4/search/channel.json");
		staticReplaceList.add("/v4/category/");
		staticReplaceList.add("/v4/search/stream/");
		staticReplaceList.add("/v4/search/stream/recommend.json");


		staticReplaceList.add("/v4/album/video_stream/");
		staticReplaceList.add("/v4/video/share.json");
		staticReplaceList.add("/v4/video/download_url/");
		staticReplaceList.add("/v4/video/info/");
		staticReplaceList.add("/v4/album/video_stream/");
		staticReplaceList.add("/v4/search/recommend/hot.json");
		staticReplaceList.add("/v4/search/recommend.json");
		staticReplaceList.add("/v4/search/recommend/cf.json");
		staticReplaceList.add("/v4/album/info/");
		staticReplaceList.add("/v4/search/channel/sub.json");
	}

	public static String replaceStaticDomain(String url) {
		String realUrl = url;
		// The prefix test leaves other hosts untouched even when their paths contain a listed
		// fragment.
		if (!StringUtils.isBlank(url) && url.startsWith(DOMAIN_2_REPLACE)) {
			for (String replaceInfo : staticReplaceList) {
				if (url.contains(replaceInfo)) {
					LogUtils.d("StaticDomains", url);
					// Uri.getHost returns the bare host, without scheme, port or path.
					Uri uri = Uri.parse(url);
					String host = uri.getHost();
					if (!StringUtils.isBlank(host)) {
						if (host.endsWith("/")) {
							host = host.substring(0, host.length()-1);
						}
						String actualReplace;
						if (!host.startsWith("http://")) {
							actualReplace = "http://" + host;
						} else {
							actualReplace = host;
						}
						realUrl = url.replace(actualReplace, FORMAL_STATIC_DOMAIN_API_TV);
					}
					// Stops at the first matching fragment whether or not a host was found, so at
					// most one rewrite is made.
					break;
				}
			}
		}
		return realUrl;
	}
}
