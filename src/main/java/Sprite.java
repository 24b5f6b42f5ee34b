import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// An animated picture. Its .crd file holds one line an animation: the frame count, then for each part drawn
// the image's index and its offset from the sprite's point: "frames image dx dy image dx dy ...".
public final class Sprite
{
    public Sprite(String imagePaths[], String crdPath)
    {
        images = new Image[imagePaths.length];
        try
        {
            for(int i = 0; i < imagePaths.length; i++)
            {
                images[i] = Image.createImage(imagePaths[i]);
            }
            animations = load(crdPath);
        }
        catch(IOException e)
        {
            throw new RuntimeException((new StringBuffer()).append(crdPath).append(": ").append(e.getMessage()).toString());
        }
        setAnimation(0);
    }

    private static int[][] load(String path) throws IOException
    {
        InputStream in = Sprite.class.getResourceAsStream(path);
        if(in == null)
        {
            throw new IOException("missing");
        }
        int lines[][] = new int[64][];
        int count = 0;
        int line[] = new int[64];
        int n = 0;
        int value = 0;
        int sign = 0;
        for(int c = 0; c >= 0; )
        {
            c = in.read();
            if(c >= '0' && c <= '9')
            {
                value = value * 10 + c - '0';
                if(sign == 0)
                {
                    sign = 1;
                }
            } else
            if(c == '-')
            {
                sign = -1;
            } else
            {
                if(sign != 0)
                {
                    line[n++] = sign * value;
                }
                value = 0;
                sign = 0;
                if((c == '\n' || c < 0) && n > 0)
                {
                    lines[count] = new int[n];
                    System.arraycopy(line, 0, lines[count++], 0, n);
                    n = 0;
                }
            }
        }
        in.close();
        int result[][] = new int[count][];
        System.arraycopy(lines, 0, result, 0, count);
        return result;
    }

    // Another animation goes on from the same frame (Athlete sets the frame it wants), from 0 when it is shorter.
    public final void setAnimation(int n)
    {
        animation = n;
        frameCount = animations[n][0];
        if(frame >= frameCount)
        {
            restart();
        }
    }

    public final void restart()
    {
        frame = 0;
        delayTicks = 0;
    }

    // Steps the animation by one tick: a frame lasts frameDelay ticks, hold 1 keeps it, the last frame loops to the first.
    public final void nextFrame()
    {
        if(hold == 1)
        {
            return;
        }
        if(++delayTicks >= frameDelay)
        {
            delayTicks = 0;
            frame++;
            if(frame >= frameCount)
            {
                frame = 0;
            }
        }
    }

    public final void draw(Graphics g, int x, int y)
    {
        int parts[] = animations[animation];
        for(int i = 1; i + 2 < parts.length; i += 3)
        {
            g.drawImage(images[parts[i]], x + parts[i + 1], y + parts[i + 2], Graphics.TOP | Graphics.LEFT);
        }
    }

    public int frame;
    public int frameDelay;
    public int frameCount;
    public int hold;
    public int animation;
    private int delayTicks;
    Image images[];
    private int animations[][];
}
