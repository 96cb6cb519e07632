// A stand-in for the Kakao SDK (com.kakao), which isn't served.
package com.kakao.message.template;

/** A message to share. */
public abstract class TemplateParams {
}
