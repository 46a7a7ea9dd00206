/*
 * Holds a start point, end point and angle together with an int of bit flags, with methods that
 * test or clear single bits.
 */
package uk.solveza.spreadce;

class ObjectFlags {
double startX=0.0;
double startY=0.0;
double endX=0.0;
double endY=0.0;
double angle=0.0;
int flags=0; //bit field; bits 1, 2, 4, 8, 0x10 and 0x20 are tested below
boolean isFlagOneUnset(){return (flags&1)==0;}
void clearFlagOne(){flags&=~1;}
boolean isFlagTwoUnset(){return (flags&2)==0;}
void clearFlagTwo(){flags&=~2;}
boolean isFlagThreeUnset(){return (flags&4)==0;}
void clearFlagThree(){flags&=~4;}
boolean isFlagFourUnset(){return (flags&8)==0;}
void clearFlagFour(){flags&=~8;}
boolean isFlagFiveUnset(){return (flags&0x10)==0;}
boolean isFlagSixSet(){return (flags&0x20)!=0;}
boolean isFlagSixUnset(){return (flags&0x20)==0;}
/**
 * The only method that sets a bit; bits 1 to 8 can only be cleared here.
 */
void setFlagSix(){flags|=0x20;}
}
