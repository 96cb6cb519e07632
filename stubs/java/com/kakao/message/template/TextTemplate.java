// A stand-in for the Kakao SDK (com.kakao), which isn't served.
package com.kakao.message.template;

public class TextTemplate extends TemplateParams {
    String text;
    LinkObject link;
    String buttonTitle;

    public static Builder newBuilder(String text, LinkObject link) {
        return new Builder(text, link);
    }

    public static class Builder {
        private final TextTemplate template = new TextTemplate();

        Builder(String text, LinkObject link) {
            template.text = text;
            template.link = link;
        }

        public Builder setButtonTitle(String title) {
            template.buttonTitle = title;
            return this;
        }

        public TextTemplate build() {
            return template;
        }
    }
}
