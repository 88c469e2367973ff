package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 动画绘制器，负责适配动画数据，控制播放并绘制动画。
 */
public abstract class Animator {
    //动画数据模型
    private AnimationData data;
    //当前播放的动画编号
    public int animation; 
    //当前帧索引
    public int frame;
    //当前动画的总帧数
    public int frameCount;
    //循环起始帧，负数表示不循环
    private int loopFrame;
    //当前帧已播放的时间
    private int elapsed;
    //当前帧对应的精灵索引
    private int spriteIndex;

    /**
     * 构造动画绘制器
     *
     * @param data 动画数据
     */
    public Animator(AnimationData data)
    {
        this.data = data;
    }

    /**
     * 设置当前动画
     *
     * @param index 动画编号
     */
    public final void setAnimation(int index)
    {
        this.animation = index;

        // rangeTable holds two entries per animation, the first and last spriteTable row, both
        // inclusive. For example, animation 3 reads rangeTable[6] and [7], and rows 10..13 give
        // frameCount 4.
        int i = animation << 1;
        frameCount = data.rangeTable[ i + 1 ] - data.rangeTable[ i ] + 1;

        setFrame( 0 ); //动画重置
    }

    /**
     * 设置当前帧
     * 
     * @param index 帧编号
     */
    public final void setFrame(int index)
    {
        this.frame = index;
        this.elapsed = 0;
         
        // spriteTable has four shorts per row: sprite index, duration in ticks, offset X and
        // offset Y. The row is range start plus frame, so entry n sits at row * 4 + n.
        spriteIndex = data.spriteTable[ ( data.rangeTable[animation << 1] + frame ) << 2 ];
    }

    /**
     * 前进播放
     */
    public final void advance()
    {
        //当前帧已播完
        if ( elapsed >= data.spriteTable[ ( ( data.rangeTable[animation << 1] + frame ) << 2 ) + 1 ] )
        {
            //播到动画末尾
            if ( frame >= frameCount - 1 )
            {
                //无循环
                if ( loopFrame < 0 ) return;

                //循环
                frame = loopFrame - 1;
            }

            //推进
            setFrame( frame + 1 );

            //获取新帧
            int current = data.rangeTable[animation << 1] + frame;
            // Offsets are negated on the mirrored axis: flip 1 negates X and flip 2 negates Y.
            // setFrame alone never calls setOffset; only a frame change here does.
            short spriteOffsetX = data.spriteTable[ ( current << 2) + 2 ];
            short spriteOffsetY = data.spriteTable[ ( ( current ) << 2) + 3 ];

            //将精灵偏移传递给动画器
            setOffset(

                //水平轴
                getFlip() == 1 ?
                    -spriteOffsetX : spriteOffsetX,

                //垂直轴
                getFlip() == 2 ?
                    -spriteOffsetY : spriteOffsetY );

            // setFrame reset elapsed to 0, so this tick counts as the new frame's first. On a
            // loop, frame was set to loopFrame - 1 so that setFrame lands on loopFrame. With
            // loopFrame < 0 the last frame holds and elapsed stops growing.
            ++elapsed;
        }
        else
            ++elapsed;
    }

    /**
     * 绘制精灵
     *
     * @param g 图形上下文
     * @param offsetX X轴偏移
     * @param offsetY Y轴偏移
     * @param index 精灵索引
     * @param info 绘制信息
     */
    public final void drawSprite(Graphics g, int offsetX, int offsetY, int index, byte info)
    {
        // When bit 0 is clear, bits 3-7 give the image index (0..31) and bits 1-2 give the part
        // flip (0..3). For example, 0x1A draws image 3 with flip 1. When bit 0 is set, the whole
        // value picks a primitive.
        if ( ( info & 0x01 ) == 0 )
        {
            drawPart
            (

            g, offsetX, offsetY, //图形上下文, 坐标

            (byte) ( ( info & 0xF8 ) >> 3 ), //图片索引

            index, //裁剪帧

            (byte) ( ( info & 0x07 ) >> 1 ) //翻转

            );
        }
        else
        { //动态绘制

            // Odd codes pick a shape, and the code 2 above the outline draws it filled: 7/9 rect,
            // 1/3 arc, 5 line, 11/13 round rect. Any other odd value draws nothing. rectTable
            // and lineTable use three entries per index ((index << 1) + index = index * 3);
            // arcTable uses five.
            if ( info == 7 || info == 9)
            
                //矩形
                drawRect
                (

                g, offsetX, offsetY, //图形上下文, 坐标

                data.rectTable[ (index << 1) + index], //宽
                data.rectTable[ (index << 1) + index + 1], //高

                data.rectTable[ (index << 1) + index + 2 ], //颜色

                info == 9
                    ? true : false //填充

                );
            else if ( info == 1 || info == 3 )
            
                //弧形
                drawArc
                (

                 
                g, offsetX, offsetY, //图形上下文, 坐标

                //外接矩形与角度
                data.arcTable[5 * index],//宽
                data.arcTable[5 * index + 1],//高
                data.arcTable[5 * index + 2],//起始角
                data.arcTable[5 * index + 3],//弧角

                data.arcTable[5 * index + 4], //颜色
                 
                info == 3
                    ? true : false //填充

                );
            else if ( info == 5 )//直线
            
                drawLine
                (

                //图形上下文, 坐标
                g, offsetX, offsetY,
              
                data.lineTable[index + (index << 1)],
                data.lineTable[index + (index << 1) + 1],

                data.lineTable[index + (index << 1) + 2] //颜色

                );
            else if ( info == 11 || info == 13 )
            {
            
                // roundRectTable holds five entries per index: width, height, arc width, arc height
                // and colour.
                drawRoundRect
                (

                g, offsetX, offsetY, //图形上下文, 坐标

                //矩形
        
                data.roundRectTable[5 * index + 0],
                data.roundRectTable[5 * index + 1],

                //弧宽高
                data.roundRectTable[5 * index + 2],
                data.roundRectTable[5 * index + 3],

                //颜色
                data.roundRectTable[5 * index + 4],

                info == 13 ? true : false //填充
                );
            }
        }
    }

    /**
     * 绘制动画
     *
     * @param g 图像上下文
     */
    public final void paint(Graphics g)
    {
        //遍历当前精灵包
        for ( int i = data.groupTable[spriteIndex << 1], l = data.groupTable[ (spriteIndex << 1) + 1]; i < l; )
        {
            // partTable holds four shorts per part: part index, x, y and info. groupTable gives
            // each sprite the first and the last partTable slot it uses. Info is cut to its low 8
            // bits.
            short part = data.partTable[i++]; //裁剪帧

            drawSprite
            (

            g, data.partTable[i++], data.partTable[i++], //图形上下文, 坐标

            part, //裁剪帧

            (byte) data.partTable[i++] //绘制信息

            );
        }
    }

    /**
     * 绘制精灵块
     *
     * @param g 图形上下文
     * @param offsetX X轴偏移
     * @param offsetY Y轴偏移
     * @param image 图片索引
     * @param frame 帧索引
     */
    public final void drawPart(Graphics g, int offsetX, int offsetY, byte image, int frame, byte flip)
    {
        // imageTable holds four shorts per part: the source x, y, width and height in the sheet.
        int i = frame * 4;
        short srcX = data.imageTable[i++];
        short srcY = data.imageTable[i++];
        short srcW = data.imageTable[i++];
        short srcH = data.imageTable[i];

        // Equal flips cancel, and when one side is 0 the other is used. Two different non-zero
        // flips skip the part entirely; for example, part 1 with owner 2 draws nothing.
        byte ownerFlip = getFlip();

        //如果翻转同向, Sprite不翻转
        if ( flip == ownerFlip ) flip = 0;
        else
        
            //翻转不同向且一方不为0
            if ( flip == 0 || ownerFlip == 0 ) flip += ownerFlip;
            else return;

        // Mirroring about the origin keeps the box's span. For example, x 10 with width 20 becomes
        // -30, covering -30..-10 instead of 10..30.
        if ( ownerFlip == 1 )
            offsetX = -offsetX - srcW;

        else if ( ownerFlip == 2 )
            offsetY = -offsetY - srcH;

        //已预生成翻转图片时直接绘制
        if( data.loadImages )
        {

            // In this mode each image entry is Image[frame][flip], with frames counted from
            // segmentTable[image]. Anchor 0x14 is TOP | LEFT.
            g.drawImage
            (

            ((Image[][])data.images.elementAt(image))//级联

                [ frame - data.segmentTable[image] ] //资源帧

                [ flip ], //Sprite翻转

            offsetX + getOffsetX(),
            offsetY + getOffsetY(), 0x14 //坐标(附加偏移值)
            );
        }
        else
        {



        // Otherwise each image entry holds one sheet at [0], and the region is cut and transformed
        // at draw time.
        int transform = 0;

        // Maps flip codes to MIDP Sprite transforms; flip 3 (both axes) is TRANS_ROT180.
        switch ( flip )
        {
            case 0:
                transform = Sprite.TRANS_NONE; //不变换
                break;

            case 1:
                transform = Sprite.TRANS_MIRROR; //水平镜像
                break;

            case 2:
                transform = Sprite.TRANS_MIRROR_ROT180; //垂直镜像
                break; 

            case 3:
                transform = Sprite.TRANS_ROT180; //旋转180度
                break;
        }

        g.drawRegion
        (
    ((Image[]) data.images.elementAt(image))[0],
    srcX,
    srcY,
    srcW,
    srcH,
        transform, offsetX + getOffsetX(), offsetY + getOffsetY(), 0x14 //坐标(附加偏移值)
        );

        }
    }

    public final void drawArc(Graphics g, int xPos, int yPos, int width, int height, int start,
            int arc, int color, boolean fill )
    {
        
        byte flip = getFlip();

        // Uses the same mirror rule as drawPart: subtract the width or height so the box keeps its
        // span.
        if ( flip == 1 ) xPos = -xPos - width;
        else if ( flip == 2 ) yPos = -yPos - height;

        //附加偏移
        xPos += getOffsetX();
        yPos += getOffsetY();

        g.setColor( color );
        //根据标识符选择绘制
        if ( fill ) g.fillArc( xPos, yPos, width, height, start, arc );
    
        else g.drawArc( xPos, yPos, width, height, start, arc );
    }

    public final void drawLine( Graphics g, int x1, int y1, int x2, int y2, int color )
    {
        //直线翻转
        byte flip = getFlip();
        // A line has no width, so each endpoint is negated directly.
        if ( flip == 1 )
        {
            x1 = -x1;
            x2 = -x2;
        }
        else if ( flip == 2 )
        {
            y1 = -y1;
            y2 = -y2;
        }

        x1 += getOffsetX();
        x2 += getOffsetX();
        y1 += getOffsetY();
        y2 += getOffsetY();

        g.setColor( color ); //直线颜色
        g.drawLine( x1, y1, x2, y2 );
    }

    public final void drawRect(Graphics g, int x, int y, int w, int h, int color, boolean fill)
    {
        g.setColor(color);

        //矩形翻转
        byte flip=getFlip();
        if (flip==1)x=-x-w;
        else if(flip==2)y=-y-h;

        x+=getOffsetX();
        y+=getOffsetY();

        if (fill) g.fillRect(x,y,w,h);
        else g.drawRect(x,y,w,h);
    }

    public final void drawRoundRect(Graphics g, int x, int y, int w, int h, int rw, int rh,
            int col, boolean fill )
    {
        byte flip = getFlip();

        if ( flip == 1 ) x = -x - w;
        else if ( flip == 2 ) y = -y - h;

        x += getOffsetX();
        y += getOffsetY();

        g.setColor( col );

        if ( fill ) g.fillRoundRect(x, y, w, h, rw, rh);
        else g.drawRoundRect(x, y, w, h, rw, rh);
    }

    public abstract int getOffsetX();
    public abstract int getOffsetY();
    public abstract void setOffset(int offsetX, int offsetY);
    public abstract byte getFlip();
}
