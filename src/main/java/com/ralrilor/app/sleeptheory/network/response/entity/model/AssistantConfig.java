/*
 * Groups a list of OnlineHelpMusicInfo entries, a list of Long type ids and an int version into
 * one config object.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

import java.util.List;

public class AssistantConfig
{
    public List<OnlineHelpMusicInfo> list;

    public List<Long> typeIdList;

    /**
     * Reads 0 until it is set or filled from data, since an unassigned int field defaults to zero.
     */
    public int version;

    public List<OnlineHelpMusicInfo> getList()
    {
        return list;
    }

    public List<Long> getTypeIdList()
    {
        return typeIdList;
    }

    public int getVersion()
    {
        return version;
    }

    public void setList(List<OnlineHelpMusicInfo> list)
    {
        this.list = list;
    }

    public void setTypeIdList(List<Long> typeIdList)
    {
        this.typeIdList = typeIdList;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }
}
