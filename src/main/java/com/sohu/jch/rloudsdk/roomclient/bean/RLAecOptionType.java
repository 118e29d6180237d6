/*
 * Maps the integer codes -1 to 3 onto echo-cancellation options; setValue returns the constant
 * whose code matches.
 */
package com.sohu.jch.rloudsdk.roomclient.bean;

import com.sohu.jch.rloud.util.NBMLogCat;

public enum RLAecOptionType {

    NO_OPTION(-1), DEFAULT(0), HW_AEC(1), SOFT_AECM(2), SOFT_AECM_DA(3);

    private int value;

    RLAecOptionType(int value){

        this.value = value;
    }

    public static RLAecOptionType setValue(int value){

        RLAecOptionType option = NO_OPTION;
        switch (value){

            case -1:{

                option = NO_OPTION;
                break;
            }

            case 0:{

                option = DEFAULT;
                break;
            }

            case 1:{

                option = HW_AEC;
                break;
            }

            case 2:{

                option = SOFT_AECM;
                break;
            }

            case 3:{

                option = SOFT_AECM_DA;
                break;
            }

            // Any other code logs a warning and falls back to NO_OPTION, so setValue(7) gives
            // NO_OPTION.
            default:{

                NBMLogCat.warn("RLAecOptionType.setValue: unKnown aec option type for " + value);
                break;
            }
        }

        return option;
    }
}
