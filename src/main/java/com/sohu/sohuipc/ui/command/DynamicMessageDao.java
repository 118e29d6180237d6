/*
 * Loads device messages, keeps them in a list and flattens them into display items. loadItems
 * blocks overlapping calls with the loading flag, which each callback path resets. A status-3
 * response replaces or extends the messages and then rebuilds dynamicItems from them, while the
 * other statuses clear the messages and report a view state. getData, getDynamicItems and
 * getLastMessage read the cached lists, the first two as copies.
 */
package com.sohu.sohuipc.ui.command;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.ColumnDynamicItem;
import com.sohu.sohuipc.model.DynDataModel;
import com.sohu.sohuipc.model.DynMessage;
import com.sohu.sohuipc.model.DynModel;
import com.sohu.sohuipc.model.MessageModel;
import com.sohu.sohuipc.model.NoResultDataModel;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.view.DynMessageConverter;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class DynamicMessageDao extends BaseCommand implements DynamicMessageSource {

	private OkhttpManager httpManager;
	private List<DynMessage> messages;
	private List<ColumnDynamicItem> dynamicItems;
	/**
	 * True while a load is in flight. Any further loadItems call returns at once and nothing is
	 * queued.
	 */
	private boolean loading;

	public DynamicMessageDao() {
		loading = false;
		httpManager = new OkhttpManager();
		messages = new ArrayList<DynMessage>();
		dynamicItems = new ArrayList<ColumnDynamicItem>();
	}

	@Override
	public void loadItems(StatusView statusView, Object... args) {
		if (loading) {
			return;
		} else {
			loading = true;
		}

		// args[0] is a Boolean; when it is true, a status-3 result replaces the list. args[1] is
		// the sn, and whether it is blank chooses merging or plain appending.
		final boolean isInited = (Boolean) args[0];
		final String sn = (String) args[1];
		Request request = ApiRequests.getMessages(sn);

		DefaultResultParser parser = new DefaultResultParser(
				DynDataModel.class);
		DefaultDataResponse callback = new DefaultDataResponse() {
			@Override
			public void onSuccess(Object object, OkHttpSession session) {
				loading = false;

				DynModel dynModel;
				DynDataModel dataModel = (DynDataModel) object;
				dynModel = dataModel.getData();
				if (dynModel != null) {
					// Statuses 0, 1 and 2 clear the messages and map to view states 6, 7 and 8.
					// dynamicItems is not rebuilt on these paths, so getDynamicItems keeps its
					// last contents.
					switch (dynModel.getStatus()) {
						case 0:
						{
							if (CollectionUtils.isNotEmpty(messages)) {
								messages.clear();
							}
							statusView.showUnNormalView(6,null);
							break;
						}
						case 1:
						{
							if (CollectionUtils.isNotEmpty(messages)) {
								messages.clear();
							}
							statusView.showUnNormalView(7,null);
							break;
						}
						case 2:
						{
							if (CollectionUtils.isNotEmpty(messages)) {
								messages.clear();
							}
							statusView.showUnNormalView(8,null);
							break;
						}
						case 3:
						{
							if (isInited && CollectionUtils.isNotEmpty(messages)) {
								messages.clear();
							}
							// A non-blank sn merges the page by date through appendMessages. A
							// blank sn adds the page as given.
							if (StringUtils.isNotBlank(sn)) {
								appendMessages(dynModel.getMessages());
							} else {
								if (CollectionUtils.isNotEmpty(dynModel.getMessages())) {
									messages.addAll(dynModel.getMessages());
								}
							}
							// Rebuilt after every status-3 response, so the items match the
							// messages just stored.
							rebuildDynamicItems();
							statusView.showNormalView();
							break;
						}
						default:
						{
							statusView.showUnNormalView(3,"");
							break;
						}
					}
				} else {
					// A missing payload reports view state 4, while the default branch above
					// reports 3 for any status it does not list.
					statusView.showUnNormalView(4,"");
				}
			}

			@Override
			public void onFailure(HttpError error, OkHttpSession session) {
				loading = false;
				handleError(statusView, error, session);
			}

			@Override
			public void onCancelled(OkHttpSession session) {
				super.onCancelled(session);
				// Cancellation must clear the flag as well, or every later loadItems call would
				// return at once.
				loading = false;
			}
		};
		request(httpManager, request, callback, parser);
	}

	/**
	 * Sends the acceptShare request for the sn and message type and only reports the outcome. The
	 * cached messages are left unchanged.
	 */
	@Override
	public void deleteMessage(String sn, int messageType, final StatusView statusView) {
		Request request = ApiRequests.acceptShare(sn,messageType);
		DefaultDataResponse callback = new DefaultDataResponse() {
			@Override
			public void onSuccess(Object object, OkHttpSession session) {
				statusView.showNormalView();
			}

			@Override
			public void onFailure(HttpError error, OkHttpSession session) {
				handleError(statusView, error, session);
			}
		};
		request(httpManager, request, callback, new DefaultResultParser(NoResultDataModel.class));
	}

	@Override
	public List<DynMessage> getData() {
		List<DynMessage> data = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(messages)) {
			data.addAll(messages);
		}
		return data;
	}

	/**
	 * Returns null when no messages are cached.
	 */
	public DynMessage getLastMessage() {
		return CollectionUtils.isNotEmpty(messages) ? messages.get(messages.size() - 1)
				: null;
	}

	@Override
	public void cancelLoad(int freshCount) {

	}

	public List<ColumnDynamicItem> getDynamicItems() {
		List<ColumnDynamicItem> data = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(dynamicItems)) {
			data.addAll(dynamicItems);
		}
		return data;
	}

	/**
	 * Each message may expand into several items through DynMessageConverter, and messages that
	 * convert to nothing add none. The loop walks a copy from getData, not the cached list itself.
	 */
	private void rebuildDynamicItems() {
		if (CollectionUtils.isNotEmpty(dynamicItems)) {
			dynamicItems.clear();
		}
		if (CollectionUtils.isNotEmpty(getData())) {
			for (DynMessage message : getData()) {
				List<ColumnDynamicItem> columnItems = DynMessageConverter
						.convertMessages(message);
				if (CollectionUtils.isNotEmpty(columnItems))
					dynamicItems.addAll(columnItems);
			}
		}
	}

	// Merges a further page into the list, joining entries of the same date;
	// an empty page adds a type 9999 entry to the last message.
	private void appendMessages(List<DynMessage> list) {
		// Both branches read the last cached message, so messages must hold at least one entry.
		// For example, if the cached last date equals the page's first date, that page entry's
		// msg_list is moved onto the cached entry, the entry is removed from the page, and the
		// remaining entries are appended.
		if (CollectionUtils.isNotEmpty(list)) {
			DynMessage last = messages.get(messages.size() - 1);
			DynMessage first = list.get(0);
			if (last.getDate().equals(first.getDate())) {
				last.getMsg_list().addAll(first.getMsg_list());
				list.remove(0);
				messages.addAll(list);
			} else {
				messages.addAll(list);
			}
		} else {
			MessageModel message = new MessageModel();
			message.setMessage_type(9999);
			messages.get(messages.size() - 1).getMsg_list().add(message);
		}
	}

}
