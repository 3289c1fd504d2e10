/*
 * Helpers drawing numbers from one shared java.util.Random, seeded once. The boolean, byte, double
 * and Gaussian helpers are instance methods, so they need a RandomUtil object, yet still use the
 * same static generator.
 */
package dornerix;

import java.util.Random;

public final class RandomUtil {
    
    static Random random = new Random();

    public static int randomInt() {
        return random.nextInt();        
    }
    
    /**
     * @return a number in range [0,num)
     */
    public static int randomIntBelow(int num) {
        return random.nextInt(num);
    }
    
    /**
     * Result lies in [fromNum, toNum): for 3 and 8, nextInt(5) gives 0 to 4, plus 3 gives 3 to 7.
     */
    public static int randomIntInRange(int fromNum, int toNum) {
        Checks.checkArgument(fromNum < toNum);
        return random.nextInt(toNum - fromNum) + fromNum;
    }
 
    public static long randomLong() {
        return random.nextLong();        
    }
    
    /**
     * @return a number in range [0,num)
     */
    public static long randomLongBelow(long num) {
        Checks.checkArgument(num > 0);
        // The remainder of a signed long lies in (-num, num), and Math.abs folds it into [0, num);
        // for num 5 a draw of -7 gives -2, then 2.
        return Math.abs(random.nextLong() % num);
    }
 
    public static long randomLongInRange(long fromNum, long toNum) {
        Checks.checkArgument(fromNum < toNum);
        // Same half-open range as randomIntInRange, built from randomLongBelow applied to the
        // width.
        return randomLongBelow(toNum - fromNum) + fromNum;
    }

    /**
     * 产生一个在[0.0, 1.0)之间的数.
     */
    public static float randomFloat() {
        return random.nextFloat();
    }
    
    public boolean randomBoolean() {
        return random.nextBoolean();        
    }
    
    public void fillRandomBytes(byte[] buf) {
        random.nextBytes(buf);
    }

    public double randomDouble() {
        return random.nextDouble();
    }
    
    public double randomGaussian() {
        return random.nextGaussian();
    } 
}
