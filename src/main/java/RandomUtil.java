/*
 * One shared Random serves every draw of 0 to n - 1.
 */
import java.util.Random;

public final class RandomUtil
{
    // 0 .. n - 1
    static int nextInt(int n)
    {
        return random.nextInt(n);
    }

    static Random random = new Random();
}
