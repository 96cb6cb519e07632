// A stand-in for the Kakao SDK (com.kakao), which isn't served.
package com.kakao.message.template;

import java.util.ArrayList;
import java.util.List;

public class FeedTemplate extends TemplateParams {
    ContentObject content;
    final List<ButtonObject> buttons = new ArrayList<>();

    public static Builder newBuilder(ContentObject content) {
        return new Builder(content);
    }

    public static class Builder {
        private final FeedTemplate template = new FeedTemplate();

        Builder(ContentObject content) {
            template.content = content;
        }

        public Builder addButton(ButtonObject button) {
            template.buttons.add(button);
            return this;
        }

        public FeedTemplate build() {
            return template;
        }
    }
}
