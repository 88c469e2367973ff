/*
 * Shows a black screen with an animated Loading string while a background thread runs the next
 * screen's onEnter, then hands control to that screen. The constructor starts the thread at once;
 * run initialises the target and then clears loading. Each update advances the dots and, once
 * loading is false, switches the scene to nextScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 加载界面，在后台线程初始化目标界面并显示加载动画。
 */
public final class LoadingScreen2 extends Screen implements Runnable {
    private Screen nextScreen;
    public Thread thread = null;
    public boolean loading;
    public int dotCount;

    /**
     * 构造加载界面
     *
     * @param nextScreen 加载完成后切换的目标界面
     */
    public LoadingScreen2(Screen nextScreen) {
        this.dotCount = 0;
        this.nextScreen = nextScreen;
        loading = true;
        dotCount = 0;
        startThread();
    }

    //启动后台加载线程
    private void startThread() {
        thread = new Thread(this);
        thread.start();
    }

    /**
     * 后台线程运行体，执行目标界面初始化。
     */
    public final void run() {
        thread = null;
        // onEnter runs on the background thread, so the scene switch in update can happen only
        // after it has returned and loading is false.
        nextScreen.onEnter();
        loading = false;
    }

    /**
     * 渲染加载动画
     *
     * @param g 图形上下文
     */
    public final void paint(Graphics g) {
        g.setColor( 0 );

        int width = 240, height = 320;

        g.fillRect
        (

        0, 0, //起点

        width, height

        );

        g.setColor( 0xFFFFFF );

        // dotCount stays in 0 to 3, giving that many dots; anchor 36 is LEFT|BOTTOM, so the text
        // sits at the bottom-left corner.
        switch ( dotCount % 4 ) {
            case 0:
                g.drawString( "Loading", 0, height, 36 );
                break;
            case 1:
                g.drawString( "Loading.", 0, height, 36 );
                break;
            case 2:
                g.drawString( "Loading..", 0, height, 36 );
                break;
            case 3:
                g.drawString( "Loading...", 0, height, 36 );
                break;
        }
    }

    /**
     * 每帧更新动画
     */
    public final void update() {
        //推进加载动画
        ++dotCount;
        if ( dotCount >= 4 ) {
            dotCount %= 4;
        }

        if (!loading) {
            GameCanvas.setScene(nextScreen);
            thread = null;
        }
    }
}
