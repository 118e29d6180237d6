/*
 * Wraps one logged event as a database row with a UUID id, creation time, send status and failure
 * count. The event is kept both as a live Logable and as its serialized string. Rows rebuilt from
 * stored columns carry only the string, and getLogableEntity restores the object on first use.
 * refresh, update and delete work only after __setDaoSession has attached a session.
 */
package com.sohu.sohuvideo.sdk.android.models;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.SerializeUtils;
import com.sohu.sohuvideo.sdk.android.dao.DaoSession;
import com.sohu.sohuvideo.sdk.android.dao.StatisticItemDao;

import java.io.Serializable;
import java.util.UUID;

import org.greenrobot.greendao.DaoException;

/**
 * 数据实体
 */
public class StatisticItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A new item's sendStatus starts at 0, which matches neither constant.
	 */
	public static final int SEND_STATUS_FAIL = 1;
	public static final int SEND_STATUS_SENDING = 2;

	/** 数据库Id */
	private String id;

	/** 实体数据 */
	private Logable logableEntity;

	/** 序列化实体数据 */
	private String logable;

	/** 创建时间 */
	private String createTime;

	/** 发送状态 */
	private int sendStatus;

	/** 发送失败次数 */
	private int failTimes = 0;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient StatisticItemDao myDao;

	public StatisticItem() {
	}

	public StatisticItem(Logable logableEntity) {
		this.id = String.valueOf(UUID.randomUUID());
		this.logableEntity = logableEntity;
		// Serializing here keeps the string column in step with the entity; later setLogableEntity
		// calls do not update the string.
		this.logable = SerializeUtils.serialize(this.logableEntity);
		this.createTime = String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Used when rebuilding a row: logableEntity stays null until getLogableEntity deserializes the
	 * string.
	 */
	public StatisticItem(String id, String logable, String createTime, int sendStatus, int failTimes) {
		this.id = id;
		this.logable = logable;
		this.createTime = createTime;
		this.sendStatus = sendStatus;
		this.failTimes = failTimes;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogable() {
		return logable;
	}

	public void setLogable(String logable) {
		this.logable = logable;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public int getFailTimes() {
		return failTimes;
	}

	public void setFailTimes(int failTimes) {
		this.failTimes = failTimes;
	}

	public Logable getLogableEntity() {
		// Deserializes only while the entity is null; if that throws, the error is logged, null is
		// returned, and the next call tries again.
		if (null == logableEntity) {
			try {
				logableEntity = (Logable) SerializeUtils.deserialize(logable);
			} catch (Exception e) {
				LogUtils.e("StatisticItem", e);
			}
		}

		return logableEntity;
	}

	public void setLogableEntity(Logable logableEntity) {
		this.logableEntity = logableEntity;
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		// Fails with DaoException unless __setDaoSession was given a non-null session; update and
		// delete below follow the same rule.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session detaches the item, after which refresh, update and delete throw.
		myDao = daoSession != null ? daoSession.getStatisticItemDao() : null;
	}
}
