/*
 * Builds and shows the app's overlay tutorials with the NewbieGuide library: three pages over a
 * music list row, one nap page, two daytime pages, one sleep page and one tone page. Each show
 * method stores the Controller returned by show() in a static field. The click handlers read that
 * field back through the getters, so a button can move to the next page with showPage or close the
 * overlay with remove(). For the nap, daytime and sleep guides, callers pass a GuideClickListener
 * that is told when a button or highlight closes the overlay. The static tryMusicFlag links the
 * two daytime pages: the first page sets it, and closing the second page checks it to decide
 * whether to post a TryMusicEvent.
 */
package com.ralrilor.app.sleeptheory.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.TryMusicEvent;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;

public class GuideUtils {
    /**
     * Each Controller stays null until its show method runs, and only that guide's own click
     * handlers read it back.
     */
    public static Controller sleepGuide;
    public static Controller napGuide;
    public static Controller sleepDayGuide;
    /**
     * Set when the user taps the try-music text on the first daytime page, and read when the
     * daytime guide closes. The only write in this class sets it to true.
     */
    public static boolean tryMusicFlag = false;
    public static Controller helpMusicGuide;
    public static Controller toneGuide;

    /**
     * The getters return null before the matching show method runs or after an onDestory method
     * clears the field, so every caller in this class checks for null first.
     */
    public static Controller getSleepGuide() {
        return sleepGuide;
    }

    /**
     * Returns the value it just stored, so a caller can set the flag and test it in one
     * expression.
     */
    public static boolean setTryMusicFlag(boolean tryMusicFlag) {
        GuideUtils.tryMusicFlag = tryMusicFlag;
        return tryMusicFlag;
    }

    public static Controller getSleepDayGuide() {
        return sleepDayGuide;
    }

    public static boolean isTryMusicFlag() {
        return tryMusicFlag;
    }

    public static Controller getHelpMusicGuide() {
        return helpMusicGuide;
    }

    /**
     * Closes the help-music overlay if it has been shown. The field keeps its reference
     * afterwards.
     */
    public static void dismissGuide() {
        if (helpMusicGuide != null) {
            helpMusicGuide.remove();
        }
    }

    /**
     * Closes the tone overlay if it has been shown. A tap on the tone highlight does the same
     * through getToneGuide().
     */
    public static void dismissToneGuide() {
        if(toneGuide != null){
            toneGuide.remove();
        }
    }

    public static Controller getToneGuide() {
        return toneGuide;
    }

    public static Controller getNapGuide() {
        return napGuide;
    }

    /**
     * Drops the reference without calling remove(), so an overlay still on screen stays open.
     * Later taps on its buttons find null, skip remove() and still call the listener.
     */
    public static void napGuideOnDestory() {
        if (napGuide != null) {
            napGuide = null;
        }
    }

    /**
     * 音乐的help蒙版
     *
     * @param activity
     * @param itemView
     */
    public static void showHelpMusicGuide(SupportActivity activity, View itemView) {
        // These views are looked up before the guide is built so that the page callbacks can hide
        // and restore parts of the row while the overlay covers it.
        View help_music_item_line_view = itemView.findViewById(R.id.help_music_item_line_view);
        AppCompatSeekBar help_music_item_seekbar = itemView.findViewById(R.id.help_music_item_seekbar);
        ImageView help_music_item_hybird_add_iv = itemView.findViewById(R.id.help_music_item_hybird_add_iv);
        // With alwaysShow(false), the library uses the label to show each guide only once, so
        // show() may put nothing on screen. Every guide in this class is built this way.
        helpMusicGuide = NewbieGuide.with(activity)
                .setLabel("help_music_page")
                .alwaysShow(false)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.help_music_guide_item)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, final Controller controller) {
                                // The first page hides the line view and paints the row a solid
                                // color inside the highlight. The third page's button undoes both
                                // changes.
                                help_music_item_line_view.setVisibility(View.GONE);//游标
                                itemView.setBackgroundColor(Color.parseColor("#161E52"));//背景
                                TextView help_music_guide1_btn = view.findViewById(R.id.help_music_guide1_btn);
                                help_music_guide1_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Pages are zero-based, so showPage(1) moves to the second
                                        // page. Reading the static field rather than the
                                        // controller parameter means a field cleared to null skips
                                        // the call.
                                        if (GuideUtils.getHelpMusicGuide() != null) {
                                            GuideUtils.getHelpMusicGuide().showPage(1);
                                        }
                                    }
                                });
                                HelpMusicGuideView help_music_guide1_hmgv = view.findViewById(R.id.help_music_guide1_hmgv);
                                // true draws the dashed connector from the top-left corner to the
                                // bottom-right corner.
                                help_music_guide1_hmgv.setDirection(true);
                            }
                        })
                        .addHighLightWithOptions(itemView, HighLight.Shape.RECTANGLE, new HighlightOptions.Builder().build())
                        .setEverywhereCancelable(false)
                        .setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.color_90_131945)))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.help_music_guide2_item)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, final Controller controller) {
                                TextView help_music_guide2_btn = view.findViewById(R.id.help_music_guide2_btn);
                                help_music_guide2_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (GuideUtils.getHelpMusicGuide() != null) {
                                            GuideUtils.getHelpMusicGuide().showPage(2);
                                        }
                                        // Swaps the add icon for the seek bar, so the seek bar is
                                        // visible while the third page is up.
                                        help_music_item_seekbar.setVisibility(View.VISIBLE);
                                        help_music_item_hybird_add_iv.setVisibility(View.GONE);
                                    }
                                });
                                HelpMusicGuideView help_music_guide2_hmgv = view.findViewById(R.id.help_music_guide2_hmgv);
                                // The second and third pages pass false, which mirrors the
                                // connector from top-right to bottom-left.
                                help_music_guide2_hmgv.setDirection(false);
                            }
                        })
                        .addHighLightWithOptions(itemView, HighLight.Shape.RECTANGLE, new HighlightOptions.Builder().build())
                        .setEverywhereCancelable(false)
                        .setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.color_90_131945)))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.help_music_guide3_item)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, final Controller controller) {
                                TextView help_music_guide3_btn = view.findViewById(R.id.help_music_guide3_btn);
                                help_music_guide3_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Restores the row state that the first two pages changed
                                        // before removing the overlay: line view visible, seek bar
                                        // hidden, add icon visible and the background back to its
                                        // resting color.
                                        help_music_item_line_view.setVisibility(View.VISIBLE);
                                        help_music_item_seekbar.setVisibility(View.GONE);
                                        help_music_item_hybird_add_iv.setVisibility(View.VISIBLE);
                                        itemView.setBackgroundColor(Color.parseColor("#131945"));
                                        if (GuideUtils.getHelpMusicGuide() != null) {
                                            GuideUtils.getHelpMusicGuide().remove();
                                        }
                                    }
                                });
                                HelpMusicGuideView help_music_guide3_hmgv = view.findViewById(R.id.help_music_guide3_hmgv);
                                help_music_guide3_hmgv.setDirection(false);
                            }
                        })
                        .addHighLightWithOptions(itemView, HighLight.Shape.RECTANGLE, new HighlightOptions.Builder().build())
                        .setEverywhereCancelable(false)
                        .setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.color_90_131945)))
                .show();
    }

    /**
     * Callback fired after the nap, daytime or sleep overlay has been removed through one of its
     * buttons or highlights.
     */
    public interface GuideClickListener {
        void onGuideClick();
    }

    /**
     * 小睡的蒙版
     *
     * @param activity
     * @param napLayout
     */
    public static void showNapGuide(Activity activity, ViewGroup napLayout, GuideClickListener listener) {
        // A tap on the highlighted napLayout and a tap on the know button take the same path:
        // remove the overlay, then call the listener. listener must be non-null because it is
        // called without a check.
        napGuide = NewbieGuide.with(activity)
                .setLabel("sleep_prepare_page")
                .alwaysShow(false)//总是显示，调试时可以打开
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(napLayout, HighLight.Shape.ROUND_RECTANGLE, new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (GuideUtils.getNapGuide() != null) {
                                    GuideUtils.getNapGuide().remove();
                                }
                                listener.onGuideClick();
                            }
                        }).build())
                        .setLayoutRes(R.layout.sleep_prepare_guide_item)//引导页
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, final Controller c) {
                                TextView know_btn = view.findViewById(R.id.sleep_prepare_guide_item_kown_btn);
                                know_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (GuideUtils.getNapGuide() != null) {
                                            GuideUtils.getNapGuide().remove();
                                        }
                                        listener.onGuideClick();
                                    }
                                });
                            }
                        })
                        .setEverywhereCancelable(false)
                        .setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.color_90_131945))).show();
    }

    /**
     * 白天助眠页面的蒙版
     *
     * @param activity
     * @param vp_sleep_day_parent
     * @param first_page_menu_help
     */
    public static void showSleepDayGuide(Activity activity, ViewGroup vp_sleep_day_parent, ViewGroup first_page_menu_help, TextView tv_auto_start, GuideClickListener listener) {
        // Two pages. Page 0 highlights vp_sleep_day_parent and moves on from its know button, its
        // try-music text or a tap on the highlight. Page 1 highlights tv_auto_start and
        // first_page_menu_help and closes from its know button or a tap on first_page_menu_help.
        sleepDayGuide = NewbieGuide.with(activity)
                .setLabel("day_sleep_page")
                .alwaysShow(false)//总是显示，调试时可以打开
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.first_page_help_music_guide_item)//引导页
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, final Controller c) {
                                TextView tv_know = view.findViewById(R.id.help_guide_item_know_tv);
                                tv_know.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (GuideUtils.getSleepDayGuide() != null) {
                                            GuideUtils.getSleepDayGuide().showPage(1);
                                        }
                                    }
                                });
                                TextView auto_try_mucic_tv = view.findViewById(R.id.try_music_tv);
                                auto_try_mucic_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (GuideUtils.getSleepDayGuide() != null) {
                                            GuideUtils.getSleepDayGuide().showPage(1);
                                        }
                                        // Only records the choice here. The event is posted when
                                        // page 1 closes, after listener.onGuideClick().
                                        GuideUtils.setTryMusicFlag(true);
                                    }
                                });
                            }
                        })
                        .addHighLightWithOptions(vp_sleep_day_parent, HighLight.Shape.ROUND_RECTANGLE, new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (GuideUtils.getSleepDayGuide() != null) {
                                    GuideUtils.getSleepDayGuide().showPage(1);
                                }
                            }
                        }).build())
                        .setEverywhereCancelable(false)
                        .setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.color_90_131945)))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.first_page_improve_guide_item)//引导页
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, final Controller c) {
                                TextView improve_know_btn = view.findViewById(R.id.improve_guide_item_know_tv);
                                improve_know_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (GuideUtils.getSleepDayGuide() != null) {
                                            GuideUtils.getSleepDayGuide().remove();
                                        }
                                        // The listener runs before the event is posted, so a
                                        // TryMusicEvent subscriber sees whatever state the
                                        // listener left. Example: tap try-music on page 0, then
                                        // this know button: the overlay is removed, the listener
                                        // is called, then one TryMusicEvent is posted.
                                        listener.onGuideClick();
                                        if (GuideUtils.isTryMusicFlag()) {
                                            EventBus.getDefault().post(new TryMusicEvent());
                                        }
                                    }
                                });
                            }
                        })
                        .addHighLight(tv_auto_start)
                        .addHighLightWithOptions(first_page_menu_help, HighLight.Shape.ROUND_RECTANGLE, new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The same close sequence as the know button above, reached by
                                // tapping the highlighted help area.
                                if (GuideUtils.getSleepDayGuide() != null) {
                                    GuideUtils.getSleepDayGuide().remove();
                                }
                                listener.onGuideClick();
                                if (GuideUtils.isTryMusicFlag()) {
                                    EventBus.getDefault().post(new TryMusicEvent());
                                }
                            }
                        }).build())
                        .setEverywhereCancelable(false)
                        .setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.color_90_131945))).show();
    }

    /**
     * 睡眠页面蒙版
     *
     * @param activity
     * @param first_page_menu_help
     */
    public static void showSleepGuide(Activity activity, ViewGroup first_page_menu_help, GuideClickListener listener) {
        // One page with first_page_menu_help highlighted as a circle. Its layout has no inflate
        // listener, so this code closes the page only from a tap on the highlight.
        sleepGuide = NewbieGuide.with(activity)
                .setLabel("sleep_page")
                .alwaysShow(false)//总是显示，调试时可以打开
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.first_page_guide_item)//引导页
                        .setEverywhereCancelable(false)
                        .setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.color_90_131945))
                        .addHighLightWithOptions(first_page_menu_help, HighLight.Shape.CIRCLE, new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (GuideUtils.getSleepGuide() != null) {
                                    GuideUtils.getSleepGuide().remove();
                                }
                                listener.onGuideClick();
                            }
                        }).build()))
                .show();
    }

    /**
     * 音频使用说明蒙版
     *
     * @param activity
     * @param itemview
     */
    public static void showToneGuide(Activity activity, View itemview) {
        // One page whose text layout is attached beside the highlighted itemview through
        // RelativeGuide. A tap on the highlight removes it. Unlike the other guides,
        // setEverywhereCancelable(true) lets a tap elsewhere close it too, and no listener is
        // notified.
        toneGuide = NewbieGuide.with(activity)
                .setLabel("tone_page")
                .alwaysShow(false)//总是显示，调试时可以打开
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(itemview, HighLight.Shape.ROUND_RECTANGLE, new HighlightOptions.Builder().setRelativeGuide(new RelativeGuide(R.layout.tone_music_guide_item, 80))
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(getToneGuide() != null){
                                            getToneGuide().remove();
                                        }
                                    }
                                })
                                .build())
                        .setEverywhereCancelable(true)
                        .setBackgroundColor(MyApplication.getContext().getResources().getColor(R.color.color_90_131945))).show();
    }

    /**
     * Drops both the sleep and daytime references without removing their overlays. The show
     * methods set the fields again the next time they run.
     */
    public static void sleepGuideOnDestory() {
        if (sleepGuide != null) {
            sleepGuide = null;
        }
        if (sleepDayGuide != null) {
            sleepDayGuide = null;
        }
    }


}
