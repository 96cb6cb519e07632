/*
 * Holds one working set of DAOs over a shared database. The constructor takes the per-DAO
 * configurations that DaoMaster registered and clones each one. It gives each clone an identity
 * scope of the requested type, builds each DAO on its clone, and registers it under its entity
 * class so the base session's generic operations can find the DAO for an entity object. clear
 * empties those scopes, and the getters return the DAOs made in the constructor.
 */
package com.ralrilor.app.sleeptheory.sql.dao;

import com.ralrilor.app.sleeptheory.network.response.entity.model.OnlineHelpMusicInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are this session's own copies of the master's configurations. Their identity scopes
     * are the entity caches that clear empties.
     */
    public final DaoConfig onlineHelpMusicInfoDaoConfig;
    public final DaoConfig assistantVoListDaoConfig;
    public final DaoConfig collectedAlbumInfoDaoConfig;
    public final DaoConfig collectedHelpMusicInfoDaoConfig;
    public final DaoConfig configDaoConfig;
    public final DaoConfig dotDaoConfig;
    public final DaoConfig perDaySleepQualityDaoConfig;
    public final DaoConfig planRecommendDaoConfig;
    public final DaoConfig quickSleepInfoDaoConfig;
    public final DaoConfig selectedSleepNoteDaoConfig;
    public final DaoConfig sleepNoteDaoConfig;
    public final DaoConfig sleepPlanDaoConfig;
    public final DaoConfig sleepQualityDaoConfig;
    public final DaoConfig sleepQualityResultDaoConfig;
    public final DaoConfig sleepQualityStartEndTimeDaoConfig;
    public final DaoConfig userInfoDaoConfig;
    public final DaoConfig weatherDaoConfig;

    /**
     * Each DAO is built once in the constructor on its matching config above and shared by every
     * caller of this session.
     */
    public final OnlineHelpMusicInfoDao onlineHelpMusicInfoDao;
    public final AssistantVoListDao assistantVoListDao;
    public final CollectedAlbumInfoDao collectedAlbumInfoDao;
    public final CollectedHelpMusicInfoDao collectedHelpMusicInfoDao;
    public final ConfigDao configDao;
    public final DotDao dotDao;
    public final PerDaySleepQualityDao perDaySleepQualityDao;
    public final PlanRecommendDao planRecommendDao;
    public final QuickSleepInfoDao quickSleepInfoDao;
    public final SelectedSleepNoteDao selectedSleepNoteDao;
    public final SleepNoteDao sleepNoteDao;
    public final SleepPlanDao sleepPlanDao;
    public final SleepQualityDao sleepQualityDao;
    public final SleepQualityResultDao sleepQualityResultDao;
    public final SleepQualityStartEndTimeDao sleepQualityStartEndTimeDao;
    public final UserInfoDao userInfoDao;
    public final WeatherDao weatherDao;

    /**
     * daoConfigMap must hold an entry for every DAO class read below, as DaoMaster's constructor
     * provides. A missing class makes get return null and clone throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database, so the DAOs created below and the generic session
        // operations run against it.
        super(db);

        // clone leaves the master's config untouched. Two sessions from one DaoMaster therefore
        // each get their own scope, and filling or clearing one session's cache does not touch the
        // other.
        onlineHelpMusicInfoDaoConfig = daoConfigMap.get(OnlineHelpMusicInfoDao.class).clone();
        // IdentityScopeType.None leaves this DAO without a cache. Session keeps loaded entities by
        // key for the life of this session or until clear.
        onlineHelpMusicInfoDaoConfig.initIdentityScope(type);

        assistantVoListDaoConfig = daoConfigMap.get(AssistantVoListDao.class).clone();
        assistantVoListDaoConfig.initIdentityScope(type);

        collectedAlbumInfoDaoConfig = daoConfigMap.get(CollectedAlbumInfoDao.class).clone();
        collectedAlbumInfoDaoConfig.initIdentityScope(type);

        collectedHelpMusicInfoDaoConfig = daoConfigMap.get(CollectedHelpMusicInfoDao.class).clone();
        collectedHelpMusicInfoDaoConfig.initIdentityScope(type);

        configDaoConfig = daoConfigMap.get(ConfigDao.class).clone();
        configDaoConfig.initIdentityScope(type);

        dotDaoConfig = daoConfigMap.get(DotDao.class).clone();
        dotDaoConfig.initIdentityScope(type);

        perDaySleepQualityDaoConfig = daoConfigMap.get(PerDaySleepQualityDao.class).clone();
        perDaySleepQualityDaoConfig.initIdentityScope(type);

        planRecommendDaoConfig = daoConfigMap.get(PlanRecommendDao.class).clone();
        planRecommendDaoConfig.initIdentityScope(type);

        quickSleepInfoDaoConfig = daoConfigMap.get(QuickSleepInfoDao.class).clone();
        quickSleepInfoDaoConfig.initIdentityScope(type);

        selectedSleepNoteDaoConfig = daoConfigMap.get(SelectedSleepNoteDao.class).clone();
        selectedSleepNoteDaoConfig.initIdentityScope(type);

        sleepNoteDaoConfig = daoConfigMap.get(SleepNoteDao.class).clone();
        sleepNoteDaoConfig.initIdentityScope(type);

        sleepPlanDaoConfig = daoConfigMap.get(SleepPlanDao.class).clone();
        sleepPlanDaoConfig.initIdentityScope(type);

        sleepQualityDaoConfig = daoConfigMap.get(SleepQualityDao.class).clone();
        sleepQualityDaoConfig.initIdentityScope(type);

        sleepQualityResultDaoConfig = daoConfigMap.get(SleepQualityResultDao.class).clone();
        sleepQualityResultDaoConfig.initIdentityScope(type);

        sleepQualityStartEndTimeDaoConfig = daoConfigMap.get(SleepQualityStartEndTimeDao.class).clone();
        sleepQualityStartEndTimeDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        weatherDaoConfig = daoConfigMap.get(WeatherDao.class).clone();
        weatherDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope, and each receives this
        // session as its owner.
        onlineHelpMusicInfoDao = new OnlineHelpMusicInfoDao(onlineHelpMusicInfoDaoConfig, this);
        assistantVoListDao = new AssistantVoListDao(assistantVoListDaoConfig, this);
        collectedAlbumInfoDao = new CollectedAlbumInfoDao(collectedAlbumInfoDaoConfig, this);
        collectedHelpMusicInfoDao = new CollectedHelpMusicInfoDao(collectedHelpMusicInfoDaoConfig, this);
        configDao = new ConfigDao(configDaoConfig, this);
        dotDao = new DotDao(dotDaoConfig, this);
        perDaySleepQualityDao = new PerDaySleepQualityDao(perDaySleepQualityDaoConfig, this);
        planRecommendDao = new PlanRecommendDao(planRecommendDaoConfig, this);
        quickSleepInfoDao = new QuickSleepInfoDao(quickSleepInfoDaoConfig, this);
        selectedSleepNoteDao = new SelectedSleepNoteDao(selectedSleepNoteDaoConfig, this);
        sleepNoteDao = new SleepNoteDao(sleepNoteDaoConfig, this);
        sleepPlanDao = new SleepPlanDao(sleepPlanDaoConfig, this);
        sleepQualityDao = new SleepQualityDao(sleepQualityDaoConfig, this);
        sleepQualityResultDao = new SleepQualityResultDao(sleepQualityResultDaoConfig, this);
        sleepQualityStartEndTimeDao = new SleepQualityStartEndTimeDao(sleepQualityStartEndTimeDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        weatherDao = new WeatherDao(weatherDaoConfig, this);

        // Mapping entity class to DAO lets the base session's insert, update, delete and load
        // calls on an entity object pick the right table. OnlineHelpMusicInfo comes from the
        // network model package; the other entities come from this package.
        registerDao(OnlineHelpMusicInfo.class, onlineHelpMusicInfoDao);
        registerDao(AssistantVoList.class, assistantVoListDao);
        registerDao(CollectedAlbumInfo.class, collectedAlbumInfoDao);
        registerDao(CollectedHelpMusicInfo.class, collectedHelpMusicInfoDao);
        registerDao(Config.class, configDao);
        registerDao(Dot.class, dotDao);
        registerDao(PerDaySleepQuality.class, perDaySleepQualityDao);
        registerDao(PlanRecommend.class, planRecommendDao);
        registerDao(QuickSleepInfo.class, quickSleepInfoDao);
        registerDao(SelectedSleepNote.class, selectedSleepNoteDao);
        registerDao(SleepNote.class, sleepNoteDao);
        registerDao(SleepPlan.class, sleepPlanDao);
        registerDao(SleepQuality.class, sleepQualityDao);
        registerDao(SleepQualityResult.class, sleepQualityResultDao);
        registerDao(SleepQualityStartEndTime.class, sleepQualityStartEndTimeDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(Weather.class, weatherDao);
    }
    
    /**
     * Call this after rows change outside this session's DAOs, such as by raw SQL or through
     * another session. Otherwise cached entities keep returning their old values.
     */
    public void clear() {
        // Empties each config's scope in turn, so later loads build entities from fresh rows.
        onlineHelpMusicInfoDaoConfig.clearIdentityScope();
        assistantVoListDaoConfig.clearIdentityScope();
        collectedAlbumInfoDaoConfig.clearIdentityScope();
        collectedHelpMusicInfoDaoConfig.clearIdentityScope();
        configDaoConfig.clearIdentityScope();
        dotDaoConfig.clearIdentityScope();
        perDaySleepQualityDaoConfig.clearIdentityScope();
        planRecommendDaoConfig.clearIdentityScope();
        quickSleepInfoDaoConfig.clearIdentityScope();
        selectedSleepNoteDaoConfig.clearIdentityScope();
        sleepNoteDaoConfig.clearIdentityScope();
        sleepPlanDaoConfig.clearIdentityScope();
        sleepQualityDaoConfig.clearIdentityScope();
        sleepQualityResultDaoConfig.clearIdentityScope();
        sleepQualityStartEndTimeDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        weatherDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the final DAO fields, so repeated calls on one session yield the same DAO
     * and the same cache.
     */
    public OnlineHelpMusicInfoDao getOnlineHelpMusicInfoDao() {
        return onlineHelpMusicInfoDao;
    }

    public AssistantVoListDao getAssistantVoListDao() {
        return assistantVoListDao;
    }

    public CollectedAlbumInfoDao getCollectedAlbumInfoDao() {
        return collectedAlbumInfoDao;
    }

    public CollectedHelpMusicInfoDao getCollectedHelpMusicInfoDao() {
        return collectedHelpMusicInfoDao;
    }

    public ConfigDao getConfigDao() {
        return configDao;
    }

    public DotDao getDotDao() {
        return dotDao;
    }

    public PerDaySleepQualityDao getPerDaySleepQualityDao() {
        return perDaySleepQualityDao;
    }

    public PlanRecommendDao getPlanRecommendDao() {
        return planRecommendDao;
    }

    public QuickSleepInfoDao getQuickSleepInfoDao() {
        return quickSleepInfoDao;
    }

    public SelectedSleepNoteDao getSelectedSleepNoteDao() {
        return selectedSleepNoteDao;
    }

    public SleepNoteDao getSleepNoteDao() {
        return sleepNoteDao;
    }

    public SleepPlanDao getSleepPlanDao() {
        return sleepPlanDao;
    }

    public SleepQualityDao getSleepQualityDao() {
        return sleepQualityDao;
    }

    public SleepQualityResultDao getSleepQualityResultDao() {
        return sleepQualityResultDao;
    }

    public SleepQualityStartEndTimeDao getSleepQualityStartEndTimeDao() {
        return sleepQualityStartEndTimeDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    /**
     * Like the other getters, this returns the DAO built in the constructor on this session's
     * database.
     */
    public WeatherDao getWeatherDao() {
        return weatherDao;
    }

}
