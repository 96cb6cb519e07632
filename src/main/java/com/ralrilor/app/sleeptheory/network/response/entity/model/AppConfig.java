/*
 * Wraps one AssistantConfig as a nested object, and the getter and setter only pass the reference.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class AppConfig
{
    public AssistantConfig assistantConfig;

    public AssistantConfig getAssistantConfig()
    {
        return assistantConfig;
    }

    public void setAssistantConfig(AssistantConfig assistantConfig)
    {
        this.assistantConfig = assistantConfig;
    }
}
