/*
 * Generic envelope holding an int code c, a String m and a payload d of type T. All three are
 * public and are also reachable through plain getters and setters.
 */
package com.ralrilor.app.sleeptheory.network.response;

import com.google.gson.annotations.SerializedName;

public class CommonResponse<T>
{
    public static final int SUCCESS        = 0;

    public static final int TOKEN_INVAIL   = 10402;

    public int              c;

    /**
     * Gson fills m from the JSON key m, or from msg when that alternate name is used instead.
     */
    @SerializedName(value = "m", alternate = {"msg"})
    public String           m;

    public T                d;

    public int getC()
    {
        return c;
    }

    public T getD()
    {
        return d;
    }

    public String getM()
    {
        return m;
    }

    public void setC(int c)
    {
        this.c = c;
    }

    public void setD(T d)
    {
        this.d = d;
    }

    public void setM(String m)
    {
        this.m = m;
    }
}
